/*
 * Offers three ways into identity validation: scanning a PDF_417 barcode with the zxing embedded
 * scanner, entering the data by hand, or logging out. A scanned payload is split on '@', and three
 * of its fields are wrapped in a ScannedDocument. That document is handed to the host activity
 * through IdentityValidationListener.onDataScanned, while the manual button calls
 * onManualDataEnter. Logging out asks for confirmation, then clears stored data and restarts
 * OnboardingActivity.
 */
package ar.org.ixsavio.prestadores.ui.fragments.onboardingFragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.databinding.FragmentIdentityValidationBinding
import ar.org.ixsavio.prestadores.interfaces.IdentityValidationListener
import ar.org.ixsavio.prestadores.model.ScannedDocument
import ar.org.ixsavio.prestadores.ui.activities.OnboardingActivity
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AlertDialogFragment
import ar.org.ixsavio.prestadores.utils.StorageUtils
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions

class IdentityValidationFragment : Fragment() {
    private var _binding: FragmentIdentityValidationBinding? = null
    private val binding get() = _binding!!

    private lateinit var listener: IdentityValidationListener

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentIdentityValidationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws unless the host activity implements IdentityValidationListener.
        listener = activity as IdentityValidationListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Here the binding is released with the view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The launcher's callback gets null contents when the scan is cancelled, and in that case
        // nothing is sent to the listener.
        val barcodeLauncher = registerForActivityResult(ScanContract()) { result ->
            if (result.contents != null) {
                // Barcode fields are separated by '@'
                val parts = result.contents.split("@");
                // Uses fields 4, 0 and 3. For example, "a@b@c@d@e" passes "e", "a" and "d" in that
                // order. A payload with fewer than five fields is not a document: an error is shown.
                if (parts.size < 5) {
                    AlertDialogFragment()
                        .setTitle(getString(R.string.alert_error))
                        .setMessage(getString(R.string.generic_error_message))
                        .show(childFragmentManager, "")
                    return@registerForActivityResult
                }
                listener.onDataScanned(
                    ScannedDocument(
                    parts[4],
                    parts[0],
                    parts[3]
                ))
            }
        }

        binding.run {
            btnScanner.setOnClickListener {
                val options = ScanOptions()
                // Restricts decoding to PDF_417 barcodes, and asks the scanner to keep the
                // captured barcode image with the result.
                options.setDesiredBarcodeFormats(ScanOptions.PDF_417)
                options.setPrompt(getString(R.string.qr_lector_subtitle))
                options.setBarcodeImageEnabled(true)
                barcodeLauncher.launch(options)
            }
            btnLogOut.setOnClickListener {
                // Only the dialog's first button triggers onLogOut.
                AlertDialogFragment()
                    .setTitle(getString(R.string.logout_popup_title))
                    .showCancelBtn()
                    .showCancelBtn()
                    .setFirstBtnListener(object : AlertDialogFragment.Callback {
                        override fun onClickListener() {
                            onLogOut()
                        }
                    })
                    .show(childFragmentManager, "")
            }
            ivBack.setOnClickListener { activity?.onBackPressed() }
            btnManual.setOnClickListener { listener.onManualDataEnter() }
        }
    }

    internal fun onLogOut() {
        // Stored data is cleared first, then a fresh OnboardingActivity is started. Finishing the
        // current activity keeps Back from returning to it.
        StorageUtils.logOut(requireContext())
        requireActivity().startActivity(Intent(requireContext(), OnboardingActivity::class.java))
        requireActivity().finish()
    }

    companion object {
        const val TAG = "FRAG_IDENTITY_VALIDATION"
    }
}
