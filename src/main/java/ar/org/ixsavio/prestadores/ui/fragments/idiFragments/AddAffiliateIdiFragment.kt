/*
 * Collects the phone details, and in manual mode also the affiliate and document numbers, needed
 * to start a visit, in one of three modes chosen by the fragment arguments: a credential, scanned
 * QR data, or manual entry. Arguments are read in onCreate, and onViewCreated then hides or
 * prefills fields and wires listeners. A shared text watcher keeps the start button's enabled
 * state and the phone length limit in step with the inputs. startVisit either hands the credential
 * straight to the host activity or asks the presenter for the affiliate. The presenter answers
 * through onNewAffiliate, which confirms with a dialog before notifying the activity.
 */
package ar.org.ixsavio.prestadores.ui.fragments.idiFragments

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
import ar.org.ixsavio.prestadores.databinding.FragmentAddAffiliateIdiBinding
import ar.org.ixsavio.prestadores.interfaces.AffiliatesIdiListener
import ar.org.ixsavio.prestadores.model.Affiliate
import ar.org.ixsavio.prestadores.model.QrData
import ar.org.ixsavio.prestadores.mvp.presenters.AffiliatesIdiPresenter
import ar.org.ixsavio.prestadores.mvp.views.AffiliatesIdiView
import ar.org.ixsavio.prestadores.ui.fragments.BaseMvpFragment
import ar.org.ixsavio.prestadores.ui.fragments.DialogLoadingFragment
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AlertDialogFragment

class AddAffiliateIdiFragment : BaseMvpFragment(), AffiliatesIdiView {

    /**
     * Assigned in onAttach by casting the host activity, so a host that does not implement
     * AffiliatesIdiListener throws ClassCastException there.
     */
    private lateinit var idiListener : AffiliatesIdiListener
    private val presenter = AffiliatesIdiPresenter()
    private var dialog: DialogLoadingFragment? = null

    private var qrData: QrData? = null
    private var credential: String? = null
    private var affiliateNumber: String? = null
    private var _binding: FragmentAddAffiliateIdiBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (it.containsKey(ARG_QR_DATA)) {
                // From API 33 (TIRAMISU) the typed getParcelable overload is used; older releases
                // fall back to the untyped call.
                qrData =
                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                       it.getParcelable(ARG_QR_DATA, QrData::class.java) else it.getParcelable(ARG_QR_DATA)
            }
            credential = it.getString(ARG_CREDENTIAL)

            affiliateNumber = it.getString(ARG_AFFILIATE_NUMBER)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAddAffiliateIdiBinding.inflate(inflater,container,false)
        // Inflate the layout for this fragment
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        idiListener = activity as AffiliatesIdiListener
    }

    override fun startPresenter() {
        presenter.attachMvpView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivBack.setOnClickListener {
            activity?.onBackPressed()
        }
        // A fresh loading dialog is built for each view, and showProgressView and hideProgressView
        // act on it.
        dialog = DialogLoadingFragment.newInstance(null, getString(R.string.loading_search_affiliate))
        binding.rbNotUsesPhone.setOnCheckedChangeListener { buttonView, isChecked ->
          binding.etAreaCode.isEnabled = !isChecked
          binding.etPhoneNumber.isEnabled = !isChecked

        }
        // Con QR o credencial se ocultan los campos de afiliado y documento
        if (qrData == null && credential == null) {
            if (affiliateNumber != null) {
                binding.etAffiliateNumber.setText(affiliateNumber)
                binding.etDocNumber.requestFocus()
            }

        } else {
            binding.tvAffiliateNumberLabel.visibility = View.GONE
            binding.tvAffiliateNumberSubLabel.visibility = View.GONE
            binding.etAffiliateNumber.visibility = View.GONE
            binding.etDocNumber.visibility = View.GONE
            binding.tvAffiliateDocLabel.visibility = View.GONE
            // The hidden fields get a placeholder so that checkStartVisitButtonEnabled, which
            // requires both fields to be non-empty, can still enable the button in credential and
            // QR modes.
            binding.etAffiliateNumber.setText("-")
            binding.etDocNumber.setText("-")
        }
        // A view keeps a single checked-change listener, so this one replaces the one set above.
        // Checking the option clears and disables both phone fields and shows the disclaimer
        // dialog.
        binding.rbNotUsesPhone.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                binding.etAreaCode.isEnabled = false
                binding.etAreaCode.setText("")
                binding.etPhoneNumber.isEnabled = false
                binding.etPhoneNumber.setText("")
                AlertDialogFragment()
                    .setTitle("")
                    .setHtml(getText(R.string.add_affiliate_number_disclaimer_idi))
                    .show(childFragmentManager,"")

            } else {
                binding.etAreaCode.isEnabled = true
                binding.etPhoneNumber.isEnabled = true
            }
            checkStartVisitButtonEnabled()
        }
        binding.btnStartVisit.setOnClickListener {
            if (binding.rbNotUsesPhone.isChecked){
                startVisit()
            } else {
                // The area code and number must total exactly 10 digits, for example a 2-digit
                // area code plus an 8-digit number. The length filters set by the watcher cap the
                // number field so the total cannot normally go above 10.
                if (binding.etAreaCode.text.length + binding.etPhoneNumber.text.length == 10) {
                    startVisit()
                } else if (binding.etAreaCode.text.length + binding.etPhoneNumber.text.length != 10){
                    Toast.makeText(requireContext(),getString(R.string.error_phone_number), Toast.LENGTH_SHORT).show()
                }
            }


        }
        createTextWatcher()

    }

    private fun startVisit(){
        // Stays null when the affiliate has no phone, and the null is passed on to the listener or
        // presenter.
        var phone: String? = null
        if (!binding.rbNotUsesPhone.isChecked ){
            phone = "${binding.etAreaCode.text}${binding.etPhoneNumber.text}"
        }

        // The credential takes priority over the QR data, and both take priority over the typed
        // fields. The credential path skips the presenter and goes straight to the activity.
        if (credential != null) {
            idiListener.inputSecurityCodeIdi(credential!!, phone)
        } else if (qrData != null) {
            presenter.getAffiliate(phone,qrData!!.numeroAfiliado,qrData!!.token,null,null,null)
        } else {
            presenter.getAffiliate(phone,binding.etAffiliateNumber.text.toString(),null,null,null, binding.etDocNumber.text.toString())
        }
    }

    override fun onAffiliatesReceived(affiliateList: List<Affiliate>) {

    }

    override fun onNewAffiliate(affiliate: Affiliate) {
        // The presenter's answer can arrive after the view has stopped, so the dialog is shown
        // only while the view is at least STARTED. It is also skipped if a fragment tagged
        // "AlertDialogFragment" is already present.
        if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            if (childFragmentManager.findFragmentByTag("AlertDialogFragment") == null) {
                // The phone is read again from the fields at callback time rather than taken from
                // startVisit.
                if (binding.rbNotUsesPhone.isChecked){
                    affiliate.celular = null
                } else {
                    affiliate.celular ="${binding.etAreaCode.text}${binding.etPhoneNumber.text}"
                }
                AlertDialogFragment()
                    .setTitle(getString(R.string.affiliates_added_title))
                    .setMessage(affiliate.nombre)
                    .setFirstBtnListener(object : AlertDialogFragment.Callback {
                        override fun onClickListener() {
                            // Only the dialog's first button passes the affiliate, with its phone
                            // set, to the host activity.
                            idiListener.onVisitStartIdi(affiliate)
                        }

                    })
                    .show(childFragmentManager, "AlertDialogFragment")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding, because the fragment can outlive its view.
        _binding = null
    }

    override fun onDestroy() {
        // Pairs with the attachMvpView call in startPresenter, so the presenter stops calling back
        // into a destroyed fragment.
        presenter.detachMvpView()
        super.onDestroy()
    }

    override fun showProgressView() {
        dialog?.let {
            // Shows the dialog only when it is not already added and this fragment is itself
            // attached, so the same dialog is never added twice.
            if (!it.isAdded && isAdded) {
                it.show(childFragmentManager, "DialogLoadingFragment_AddAffiliateIdi")
            }
        }
    }

    override fun hideProgressView() {
        dialog?.apply {
            // Dismisses only a dialog that is currently added, and ignores any exception thrown by
            // dismiss.
            if (isAdded) {
                try {
                    dismiss()
                } catch (e: Exception) {
                }
            }
        }
    }

    private fun checkStartVisitButtonEnabled() {
        // The checks run in order. Empty identity fields disable the button, and the no-phone
        // option then enables it. Otherwise both phone parts must be non-empty, while the exact
        // 10-digit total is checked only on click.
        if (binding.etAffiliateNumber.text.isEmpty() || binding.etDocNumber.text.isEmpty()) {
            binding.btnStartVisit.isEnabled = false
        } else if (binding.rbNotUsesPhone.isChecked){
            binding.btnStartVisit.isEnabled = true
        }else if (binding.etAreaCode.text.isEmpty() || binding.etPhoneNumber.text.isEmpty()){
            binding.btnStartVisit.isEnabled = false
        } else {
            binding.btnStartVisit.isEnabled = true
        }
    }

    private fun createTextWatcher(){
        val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            //Conformar el maxlength del campo de telefono
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The comparison picks out edits to the area code, so only those edits change the
                // number field's maximum. For example, a 3-digit area code allows 7 digits and a
                // 4-digit one allows 6. An empty area code falls to the else branch and also gets
                // 6. Digits already typed beyond a new, smaller limit are not trimmed.
                if (s == binding.etAreaCode.text){
                    when(s?.length){
                        1 ->{
                            updateMaxLength(binding.etPhoneNumber,8)

                        }
                        2 -> {
                            updateMaxLength(binding.etPhoneNumber,8)
                        }
                        3 -> {
                            updateMaxLength(binding.etPhoneNumber,7)
                        }
                        4 -> {
                            updateMaxLength(binding.etPhoneNumber,6)
                        }
                        else ->{
                            updateMaxLength(binding.etPhoneNumber,6)


                        }
                    }
                }

            }

            override fun afterTextChanged(s: Editable?) {
                // Runs after a change in any of the four watched fields, so the button state
                // always reflects the latest input.
                checkStartVisitButtonEnabled()
            }
        }
            // The same watcher instance is shared by all four fields, so onTextChanged must tell
            // them apart by comparing text.
            binding.etAffiliateNumber.addTextChangedListener(textWatcher)
            binding.etDocNumber.addTextChangedListener(textWatcher)
        binding.etAreaCode.addTextChangedListener(textWatcher)
        binding.etPhoneNumber.addTextChangedListener(textWatcher)

    }

    /**
     * Replaces only the field's LengthFilter and keeps any other input filters it already had, so
     * the new limit never stacks with an old one.
     */
    fun updateMaxLength(editText: EditText, newMaxLength: Int) {
        // 1. Obtener la lista de filtros existentes (o crear una nueva lista)
        val currentFilters = editText.filters?.toMutableList() ?: mutableListOf()

        // 2. Remover cualquier InputFilter.LengthFilter EXISTENTE
        currentFilters.removeAll { it is InputFilter.LengthFilter }

        // 3. Añadir el nuevo LengthFilter con la nueva longitud
        currentFilters.add(InputFilter.LengthFilter(newMaxLength))

        // 4. Asignar la lista actualizada de filtros de nuevo al EditText
        editText.filters = currentFilters.toTypedArray()
    }
    companion object {
        const val TAG = "FRAG_ADD_AFFILIATE"
        /**
         * Bundle keys shared by newInstance and onCreate. Both must use the same string for each
         * value to round-trip.
         */
        private const val ARG_QR_DATA = "arg_qr_data"
        private const val ARG_CREDENTIAL = "arg_credential"
        private const val ARG_AFFILIATE_NUMBER = "arg_affiliate_number"

        /**
         * Only non-null values are put into the bundle. An absent key then reads back as null in
         * onCreate, and that null selects the entry mode.
         */
        @JvmStatic
        fun newInstance(
            qrData: QrData? = null,
            credential: String? = null,
            affiliateNumber: String? = null
        ) =
            AddAffiliateIdiFragment().apply {
                arguments = Bundle().apply {
                    if (qrData != null) {
                        putParcelable(ARG_QR_DATA, qrData)
                    }
                    if (credential != null) {
                        putString(ARG_CREDENTIAL, credential)
                    }
                    if (affiliateNumber != null) {
                        putString(ARG_AFFILIATE_NUMBER, affiliateNumber)
                    }
                }
            }
    }


}
