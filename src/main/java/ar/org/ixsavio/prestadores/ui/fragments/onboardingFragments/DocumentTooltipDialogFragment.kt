/*
 * Full-screen help on where the document's data is found; the back image closes it.
 */
package ar.org.ixsavio.prestadores.ui.fragments.onboardingFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import ar.org.ixsavio.prestadores.databinding.DialogFragmentTooltipDocumentBinding

class DocumentTooltipDialogFragment : DialogFragment() {
    private var _binding: DialogFragmentTooltipDocumentBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogFragmentTooltipDocumentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, once the dialog's window exists, so the help fills the screen in both
        // directions every time the dialog starts.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Closing is the only action on this screen.
        binding.ivBack.setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released so the fragment keeps no views after they are destroyed.
        _binding = null
    }
}
