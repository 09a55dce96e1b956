/*
 * Shows one medical order's details and lets the user validate it, either by a token flow handled
 * by the host activity or by scanning a QR code. The order arrives as a Parcelable argument set in
 * newInstance and is read in onCreate. onViewCreated binds its fields and registers the scanner,
 * whose result is parsed into one of several formats. Each format goes to the presenter or back to
 * the activity through DetailOrderListener. The presenter answers through the ValidateOmeView
 * callbacks, and onOmeValidated reports the order id to OrderValidationListener.
 */
package ar.org.ixsavio.prestadores.ui.fragments.omeFragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Lifecycle
import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.databinding.FragmentOrderDetailBinding
import ar.org.ixsavio.prestadores.interfaces.DetailOrderListener
import ar.org.ixsavio.prestadores.interfaces.OrderValidationListener
import ar.org.ixsavio.prestadores.model.MedicOrder
import ar.org.ixsavio.prestadores.model.QrData
import ar.org.ixsavio.prestadores.mvp.presenters.ValidateOmePresenter
import ar.org.ixsavio.prestadores.mvp.views.ValidateOmeView
import ar.org.ixsavio.prestadores.ui.fragments.BaseMvpFragment
import ar.org.ixsavio.prestadores.ui.fragments.DialogLoadingFragment
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AlertDialogFragment
import ar.org.ixsavio.prestadores.utils.Utils
import com.google.gson.Gson
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions

/**
 * Bundle key shared by newInstance, which writes the order, and onCreate, which reads it back.
 */
private const val ARG_ORDER = "arg_order"

class OrderDetailFragment: BaseMvpFragment(), ValidateOmeView {

    private var _binding : FragmentOrderDetailBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws on
     * the null backing field.
     */
    private val binding
        get() = _binding!!

    private lateinit var listener: DetailOrderListener
    private lateinit var validateListener: OrderValidationListener
    private lateinit var order: MedicOrder

    private val presenter = ValidateOmePresenter()
    private lateinit var dialog: DialogLoadingFragment
    private lateinit var barcodeLauncher: ActivityResultLauncher<ScanOptions>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments or the order entry the fragment fails fast, since every later step
        // reads order.
        val args = arguments ?: throw IllegalArgumentException("Fragment arguments are missing")
        // From API 33 the typed getParcelable overload is used; older releases only have the
        // deprecated untyped one.
        order = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getParcelable(ARG_ORDER, MedicOrder::class.java) ?:
            throw IllegalArgumentException("Order argument is missing")
        } else {
            @Suppress("DEPRECATION")
            args.getParcelable(ARG_ORDER) ?:
            throw IllegalArgumentException("Order argument is missing")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOrderDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The casts use the hosting activity, not the context passed in, so the activity
            // itself must implement both interfaces.
            listener = activity as DetailOrderListener
            validateListener = activity as OrderValidationListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement DetailOrderListener " +
                    "and OrderValidationListener")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        // Detached in onDestroy rather than onDestroyView, so the presenter stays attached while
        // only the view is rebuilt.
        presenter.detachMvpView()
        super.onDestroy()
    }

    override fun showProgressView() {
        // dialog is only assigned in onViewCreated, so calls before then are ignored, and isAdded
        // keeps the same dialog from being shown twice.
        if (::dialog.isInitialized && !dialog.isAdded) {
            dialog.show(childFragmentManager, "DialogLoadingFragment")
        }
    }

    override fun hideProgressView() {
        if (::dialog.isInitialized && dialog.isAdded) {
            try {
                // A dismiss on a dialog that is already going away may throw; the exception is
                // swallowed so hiding never fails.
                dialog.dismiss()
            } catch (e: Exception) {
                // The dialog may already be gone; nothing to do.
            }
        }
    }

    override fun startPresenter() {
        presenter.attachMvpView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog = DialogLoadingFragment.newInstance(null, getString(R.string.loading_validate_code))

        // Registered every time the view is created, so showQrCamera always has a launcher to
        // start.
        barcodeLauncher = registerForActivityResult(ScanContract())
        {
            // A null result means the scan was cancelled, and then nothing happens.
            val res = it.contents
            if (res != null) {
                // Checks run in order, so the first match wins: the prefix check comes before the
                // JSON and dash checks. A matching code goes to the activity with its first 21
                // characters removed.
                if(res.contains("http://c.pami")) {
                    listener.onValidateWithCode(order, res.substring(21))
                } else if (res.contains("{")) {
                    // Malformed JSON or a missing field ends in the generic read error, not a
                    // crash.
                    try {
                        val dataQr = Gson().fromJson(res, QrData::class.java)
                        presenter.validateOme(order, dataQr.token, null, null, null, null, null)
                    } catch (e: Exception) {
                        showReadError()
                    }
                } else if (res.split("-").size == 4) {
                    // With four parts, "12-34-X-Y" gives credential "1234". If that equals
                    // affiliateNumber, the presenter gets part 3 and then part 2 in that order.
                    val parts = res.split("-")
                    val credentialNumber = parts[0] + parts[1]
                    if (credentialNumber == order.affiliateNumber) {
                        presenter.validateOme(order, null, null, null, parts[3], parts[2], null)
                    } else {
                       Toast.makeText(requireContext(), "Credencial incorrecta", Toast.LENGTH_SHORT).show()
                    }
                } else if (res.split("-").size == 5) {
                    // Same credential check as the four-part case, but the presenter gets parts 4
                    // and 2 plus the fixed "W" flag.
                    val parts = res.split("-")
                    val credentialNumber = parts[0] + parts[1]
                    if (credentialNumber == order.affiliateNumber) {
                        presenter.validateOme(order, null, null, null, parts[4], parts[2] , "W")
                    } else {
                        Toast.makeText(requireContext(), "Credencial incorrecta", Toast.LENGTH_SHORT).show()
                    }
                } else if (res.length == 15 || res.length == 14) {
                    val resSplit = res.split("-")
                    if (resSplit.size==1) {
                        Toast.makeText(requireContext(), "Credencial inválida", Toast.LENGTH_SHORT).show()
                    }
                    else {
                        // Both sides are compared as numbers, so leading zeros are ignored:
                        // "00123" and "123" both parse to 123.0.
                        val realCredential: Double? = (resSplit[0] + resSplit[1]).toDoubleOrNull()
                        if (realCredential != order.affiliateNumber.toDoubleOrNull()) {
                            Toast.makeText(requireContext(), "Credencial incorrecta", Toast.LENGTH_SHORT).show()
                        } else {
                            // Sends no token or parts, so the presenter gets only the order.
                            presenter.validateOme(order, null, null, null, null, null, null)
                        }
                    }
                } else {
                    showReadError()
                }
            }
        }


        // Runs after the launcher is set up, so the validate button can only open the scanner once
        // registration is done.
        binding.let {
            it.tvAffiliateName.text = order.affiliateName
            it.tvAffiliateNumber.text = order.affiliateNumber
            it.tvDate.text = Utils.parseDateHour(order.date)
            it.tvPractice.text = order.practica
            it.tvOrderNumber.text = order.orderNumber
            it.ivBack.setOnClickListener { requireActivity().onBackPressed() }
            it.btnValidate.setOnClickListener { showValidateOptions() }
        }
    }

    private fun showReadError() {
        // Showing a dialog needs childFragmentManager, so it is skipped once the fragment is
        // detached.
        if (this.isAdded) {
            AlertDialogFragment()
                .setIcon(R.drawable.ic_error)
                .setTitle(getString(R.string.alert_error))
                .setMessage(getString(R.string.invalid_qr_code))
                .show(childFragmentManager, "AlertDialogFragment_ReadError")
        }
    }

    /**
     * Two choices are offered. The QR option opens the scanner here, and the token option passes
     * the order to the activity.
     */
    private fun showValidateOptions() {
        if (this.isAdded) {
            AlertDialogFragment()
                .showCancelBtn()
                .setTitle(getString(R.string.order_button_validate))
                .setMessage(getString(R.string.order_validate_popup_msg))
                .setFirstBtn(getString(R.string.validate_option_qr))
                .setFirstBtnListener(object : AlertDialogFragment.Callback {
                    override fun onClickListener() {
                        showQrCamera()
                    }
                })
                .setSecondBtn(getString(R.string.validate_option_token))
                .setSecondBtnListener(object : AlertDialogFragment.Callback {
                    override fun onClickListener() {
                        listener.onValidateWithToken(order)
                    }
                })
                .show(childFragmentManager, "")
        }
    }

    /**
     * Only QR codes are accepted. The launched scanner's result comes back to the callback
     * registered in onViewCreated.
     */
    private fun showQrCamera() {
        val options = ScanOptions()
        options.setDesiredBarcodeFormats(ScanOptions.QR_CODE)
        options.setPrompt(getString(R.string.validate_order_qr_title))
        options.setBarcodeImageEnabled(true)
        barcodeLauncher.launch(options)
    }

    /**
     * Shows the dialog only while the view is at least STARTED and no dialog with this tag already
     * exists, so repeated callbacks do not stack dialogs.
     */
    override fun onOmeValidated() {
        if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) &&
            childFragmentManager.findFragmentByTag("AlertDialogFragment_Validated") == null) {
            AlertDialogFragment()
                .setIcon(R.drawable.ic_done_bigger)
                .setTitle(getString(R.string.order_button_validate))
                .setMessage(getString(R.string.order_validated))
                .setFirstBtnListener(object : AlertDialogFragment.Callback {
                    override fun onClickListener() {
                        // The order id reaches the activity only when the user presses the button,
                        // not when validation completes.
                        validateListener.onOrderValidated(order.id)
                    }
                })
                .show(childFragmentManager, "AlertDialogFragment_Validated")
        }
    }

    companion object {

        /**
         * Identifier that callers can use to find this fragment, for example in a fragment
         * transaction.
         */
        const val TAG = "FRAG_ORDER_DETAIL"

        @JvmStatic
        fun newInstance(order: MedicOrder) =
            OrderDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_ORDER, order)
                }
            }
    }
}
