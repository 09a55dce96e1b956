/*
 * Shows an informational dialog with one of two disclaimers, chosen by a system string passed
 * through newInstance arguments. onCreate requires that argument and throws if it is absent, so
 * the fragment must be built through newInstance. The Accept text only dismisses the dialog.
 */
package ar.org.ixsavio.prestadores.ui.fragments.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.fragment.app.DialogFragment

import ar.org.ixsavio.prestadores.databinding.DialogFragmentNoPhoneBinding
import ar.org.ixsavio.prestadores.utils.Constants

class NoPhoneDialogFragment : DialogFragment() {
    private var _binding: DialogFragmentNoPhoneBinding? = null
    private val binding get() = _binding!!
    /**
     * Assigned in onCreate, which runs before onViewCreated reads it.
     */
    private lateinit var system: String

    companion object{
        private const val ARG_SYSTEM = "arg_system"
        @JvmStatic
        fun newInstance(system: String): NoPhoneDialogFragment {
            // The value goes into the arguments bundle rather than a field, so it is present again
            // when onCreate runs on a recreated fragment.
            val fragment = NoPhoneDialogFragment()
            val args = Bundle()
            args.putString(ARG_SYSTEM, system)
            fragment.arguments = args
            return fragment
        }
        const val TAG = "NoPhoneDialogFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle and a missing system value each fail with IllegalArgumentException.
        val args = arguments
            ?: throw IllegalArgumentException("Fragment arguments are missing in NoPhoneDialogFragment")
        system = args.getString(ARG_SYSTEM)
            ?: throw IllegalArgumentException("System argument is missing in NoPhoneDialogFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogFragmentNoPhoneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val width: Int
        if (dialog != null) {
            // 90% of screen width with wrapped height, e.g. 1080 px gives 972 px.
            width = (requireContext().resources.displayMetrics.widthPixels * 0.9).toInt()
            dialog?.window?.setLayout(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the exact value "ayc" hides the IDI disclaimer. Any other value, "idi" included,
        // hides the AyC one instead.
        if (system == Constants.AYC) {
            binding.tvDisclaimerIdi.visibility = View.GONE
        }else{
            binding.tvDisclaimerAyC.visibility = View.GONE
        }
        binding.tvAccept.setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the dialog's view is destroyed.
        _binding = null
    }
}
