/*
 * Loading dialog with an optional title and a message under it. The texts travel in the arguments,
 * so updateSubtitle works before the dialog is shown as well as while it shows.
 */
package ar.org.ixsavio.prestadores.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import ar.org.ixsavio.prestadores.databinding.DialogFragmentLoadingBinding

class DialogLoadingFragment : DialogFragment() {
    private var _binding: DialogFragmentLoadingBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogFragmentLoadingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a title only the message shows.
        val title = arguments?.getString(ARG_TITLE)
        binding.tvTitle.text = title
        if (title == null) binding.tvTitle.visibility = View.GONE
        binding.tvSubtitle.text = arguments?.getString(ARG_MESSAGE)
    }

    fun updateSubtitle(text: String) {
        arguments?.putString(ARG_MESSAGE, text)
        _binding?.tvSubtitle?.text = text
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_MESSAGE = "arg_message"

        @JvmStatic
        fun newInstance(title: String? = null, message: String) = DialogLoadingFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_MESSAGE, message)
            }
        }
    }
}
