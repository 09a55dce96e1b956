/*
 * Collects an optional phone number before starting a visit for an affiliate who is identified by
 * a QR payload, by a credential, or by a typed affiliate number and document number. Arguments
 * written by newInstance are read back in onCreate, and onViewCreated uses them to decide which
 * input fields are shown. The start button checks the phone digits and then calls startVisit.
 * startVisit either hands the credential straight to the host activity or asks the presenter for
 * the affiliate. The presenter answers through onNewAffiliate, which opens a confirmation dialog,
 * and its progress callbacks show and hide one shared loading dialog.
 */
package ar.org.ixsavio.prestadores.ui.fragments.aycFragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.databinding.FragmentAddAffiliateAycBinding
import ar.org.ixsavio.prestadores.interfaces.AffiliatesAycListener
import ar.org.ixsavio.prestadores.model.Affiliate
import ar.org.ixsavio.prestadores.model.QrData
import ar.org.ixsavio.prestadores.mvp.presenters.AffiliatesAycPresenter
import ar.org.ixsavio.prestadores.mvp.views.AffiliatesAycView
import ar.org.ixsavio.prestadores.ui.fragments.BaseMvpFragment
import ar.org.ixsavio.prestadores.ui.fragments.DialogLoadingFragment
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AlertDialogFragment

class AddAffiliateAycFragment : BaseMvpFragment(), AffiliatesAycView {

    private lateinit var aycListener: AffiliatesAycListener
    private var qrData: QrData? = null
    private var credential: String? = null
    private var affiliateNumber: String? = null
    private var dialog: DialogLoadingFragment? = null
    private val presenter = AffiliatesAycPresenter()


    private var _binding: FragmentAddAffiliateAycBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, because _binding is null outside that
     * span and the !! then throws.
     */
    private val binding get() = _binding!!

    companion object {
        const val TAG = "FRAG_ADD_AFFILIATE"

        private const val ARG_QR_DATA = "arg_qr_data"
        private const val ARG_CREDENTIAL = "arg_credential"
        private const val ARG_AFFILIATE_NUMBER = "arg_affiliate_number"

        /**
         * Only non-null values are stored, so an absent key makes getString return null in
         * onCreate, and containsKey guards the QR read.
         */
        @JvmStatic
        fun newInstance(
            qrData: QrData? = null,
            credential: String? = null,
            affiliateNumber: String? = null
        ) =
            AddAffiliateAycFragment().apply {
                arguments = Bundle().apply {
                    qrData?.let { putParcelable(ARG_QR_DATA, qrData) }
                    credential?.let { putString(ARG_CREDENTIAL, credential) }
                    affiliateNumber?.let { putString(ARG_AFFILIATE_NUMBER, affiliateNumber) }
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (it.containsKey(ARG_QR_DATA)) {
                // Uses the class-typed getParcelable on API 33 (TIRAMISU) and later, and the
                // untyped overload on older releases.
                qrData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable(ARG_QR_DATA, QrData::class.java)
                } else {
                    it.getParcelable(ARG_QR_DATA)
                }
            }
            credential = it.getString(ARG_CREDENTIAL)
            affiliateNumber = it.getString(ARG_AFFILIATE_NUMBER)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAddAffiliateAycBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement AffiliatesAycListener, or this cast throws
        // ClassCastException.
        aycListener = activity as AffiliatesAycListener
    }

    override fun startPresenter() {
        presenter.attachMvpView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        // Detaches the view before super.onDestroy so the presenter stops calling back into this
        // fragment.
        presenter.detachMvpView()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivBack.setOnClickListener { activity?.onBackPressed() }
        // Created once per view and reused by showProgressView and hideProgressView.
        dialog = DialogLoadingFragment.newInstance(null, getString(R.string.loading_search_affiliate))

        binding.rbNotUsesPhone.setOnCheckedChangeListener { radio, isChecked ->
            binding.etAreaCode.isEnabled = !isChecked
            binding.etPhoneNumber.isEnabled = !isChecked
        }

        // A QR payload or a credential already identifies the affiliate. The identity fields are
        // hidden but filled with "-" so the non-empty checks in checkStartVisitButtonEnabled still
        // pass.
        if (qrData != null || credential != null) {
            binding.tvAffiliateNumberLabel.visibility = View.GONE
            binding.tvAffiliateNumberSubLabel.visibility = View.GONE
            binding.etAffiliateNumber.visibility = View.GONE

            binding.etDocNumber.visibility = View.GONE
            binding.tvAffiliateDocLabel.visibility = View.GONE

            binding.etAffiliateNumber.setText("-")
            binding.etDocNumber.setText("-")
        } else if (affiliateNumber != null) {
            // Only the affiliate number arrives as an argument, so it is prefilled and the cursor
            // moves to the document field.
            binding.etAffiliateNumber.setText(affiliateNumber)
            binding.etDocNumber.requestFocus()
        }


        // Checking "does not use phone" clears and disables both phone fields, so startVisit and
        // onNewAffiliate then send a null phone. It also shows the HTML disclaimer, but only while
        // the fragment is added, since childFragmentManager needs an attached fragment. Unchecking
        // re-enables the fields, and either way the button state is recomputed.
        binding.rbNotUsesPhone.setOnCheckedChangeListener { radio, isChecked ->
            if (isChecked) {
                binding.etAreaCode.isEnabled = false
                binding.etAreaCode.setText("")
                binding.etPhoneNumber.isEnabled = false
                binding.etPhoneNumber.setText("")

                val phoneDisclaimer = getText(R.string.add_affiliate_number_disclaimer_ayc);


                if(isAdded){
                    AlertDialogFragment()
                        .setTitle("")
                        .setHtml(phoneDisclaimer)
                        .show(childFragmentManager, "")
                }

            } else {
                binding.etAreaCode.isEnabled = true
                binding.etPhoneNumber.isEnabled = true
            }

            checkStartVisitButtonEnabled()
        }


        binding.btnStartVisit.setOnClickListener {
            if (binding.rbNotUsesPhone.isChecked) {
                startVisit()
            } else {
                // Validar número: código de área + número deben sumar 10 dígitos
                var areaCode = binding.etAreaCode.text
                var phoneNumber = binding.etPhoneNumber.text

                // The digit count is checked only here, on click. For example, area code "11" plus
                // "12345678" gives 10 and starts the visit, while "351" plus "123456" gives 9 and
                // shows the error toast.
                if (areaCode.length + phoneNumber.length == 10) {
                    startVisit()
                } else if(areaCode.length + phoneNumber.length != 10) {
                    Toast.makeText(requireContext(), getString(R.string.error_phone_number), Toast.LENGTH_SHORT).show()
                }
            }
        }

        createTextWatcher()
    }

    private fun startVisit() {

        // The area code and number are joined with no separator, so "11" and "12345678" become
        // "1112345678".
        val phoneNumber = if (binding.rbNotUsesPhone.isChecked) {
            null
        } else {
            "${binding.etAreaCode.text}${binding.etPhoneNumber.text}"
        }

        when {
            // The order matters: a credential wins over QR data, and both win over the typed
            // fields. Only the credential path skips the presenter and goes straight to the
            // activity.
            credential != null -> aycListener.inputSecurityCodeAyc(credential!!, phoneNumber)
            qrData != null -> presenter.getAffiliate(
                phoneNumber,
                qrData!!.numeroAfiliado,
                qrData!!.token,
                null, null, null
            )
            else -> presenter.getAffiliate(
                phoneNumber,
                binding.etAffiliateNumber.text.toString(),
                null, null, null,
                binding.etDocNumber.text.toString()
            )
        }
    }

    override fun onNewAffiliate(affiliate: Affiliate) {
        // The dialog appears only while the view is at least STARTED, and only if no dialog tagged
        // "AlertDialogFragment" already exists, so repeated callbacks cannot stack confirmations.
        // The disclaimer uses the tag "", so it never blocks this.
        if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            if (childFragmentManager.findFragmentByTag("AlertDialogFragment") == null) {

                var formattedPhoneNumber: String?;
                if (binding.rbNotUsesPhone.isChecked) {
                    formattedPhoneNumber = null
                } else {
                    formattedPhoneNumber = "${binding.etAreaCode.text}${binding.etPhoneNumber.text}"
                }


                // The phone is rebuilt from the current fields with the same rule as startVisit
                // and stored on the affiliate before it is passed on.
                affiliate.celular = formattedPhoneNumber



                AlertDialogFragment()
                    .setTitle(getString(R.string.affiliates_added_title))
                    .setMessage(affiliate.nombre)
                    .setFirstBtnListener(object : AlertDialogFragment.Callback {
                        override fun onClickListener() {


                            // Pressing the confirmation button is the only path by which a
                            // presenter-found affiliate reaches the host activity.
                            aycListener.onVisitStartAyc(affiliate)
                        }
                    })
                    .show(childFragmentManager, "AlertDialogFragment")
            }
        }
    }

    override fun onAffiliatesReceived(affiliateList: List<Affiliate>) {

    }

    override fun showProgressView() {
        // If dialog is null, the comparison with false fails, so nothing is shown before
        // onViewCreated has created the dialog.
        if (dialog?.isAdded == false && isAdded) {
            childFragmentManager.let {
                dialog?.show(
                    it,
                    "DialogLoadingFragment_AddAffiliate"
                )
            }
        }
    }

    override fun hideProgressView() {
        if (dialog?.isAdded == true) {
            // Any exception from dismiss is caught and ignored, so hiding the progress view never
            // throws to the presenter.
            try {
                dialog?.dismiss()
            } catch (e: Exception) {

            }
        }
    }

    /**
     * The button is enabled only if both identity fields are non-empty and either "does not use
     * phone" is checked or both phone fields are non-empty. Lengths are not checked here.
     */
    private fun checkStartVisitButtonEnabled() {
        if (binding.etAffiliateNumber.text.isNotEmpty() && binding.etDocNumber.text.isNotEmpty()) {
            if (binding.rbNotUsesPhone.isChecked) {
                binding.btnStartVisit.isEnabled = true
            } else {
                if (binding.etAreaCode.text.isNotEmpty() && binding.etPhoneNumber.text.isNotEmpty()) {
                    binding.btnStartVisit.isEnabled = true
                } else {
                    binding.btnStartVisit.isEnabled = false
                }
            }
        } else {
            binding.btnStartVisit.isEnabled = false
        }
    }

    private fun createTextWatcher() {
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // One watcher is shared by all four fields, and this branch acts only when the changed
            // text is the area code's. The caps keep the total at 10 digits: 2 digits allow 8, 3
            // allow 7, and 4 allow 6. One digit allows 8, and empty or five or more digits fall to
            // 6.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The phone number's max length depends on the area code length
                if (s == binding.etAreaCode.text) {
                    when (s?.length) {
                        1 -> updateMaxLength(binding.etPhoneNumber, 8)
                        2 -> updateMaxLength(binding.etPhoneNumber, 8)
                        3 -> updateMaxLength(binding.etPhoneNumber, 7)
                        4 -> updateMaxLength(binding.etPhoneNumber, 6)
                        else -> updateMaxLength(binding.etPhoneNumber, 6)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit in any of the four fields, so the button state always
                // reflects the current contents.
                checkStartVisitButtonEnabled()
            }
        }

        binding.etAffiliateNumber.addTextChangedListener(textWatcher)
        binding.etDocNumber.addTextChangedListener(textWatcher)
        binding.etAreaCode.addTextChangedListener(textWatcher)
        binding.etPhoneNumber.addTextChangedListener(textWatcher)
    }
    /**
     * Replaces any existing LengthFilter and keeps the other filters, so repeated calls never pile
     * up caps. The new cap limits later input only and does not shorten text already entered.
     */
    fun updateMaxLength(editText: EditText, newMaxLength: Int) {
        val filters = editText.filters?.toMutableList() ?: mutableListOf()
        filters.removeAll { it is InputFilter.LengthFilter }
        filters.add(InputFilter.LengthFilter(newMaxLength))
        editText.filters = filters.toTypedArray()
    }
}
