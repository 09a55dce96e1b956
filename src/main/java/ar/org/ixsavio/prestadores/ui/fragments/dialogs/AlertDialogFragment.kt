/*
 * Shows a general alert dialog configured by chained setters, each of which stores a field and
 * returns the same instance. The fields are read only in onViewCreated, so every setter must be
 * called before the view is created. An empty title is hidden, message text falls back to html,
 * and the first button label falls back to the accept string. The first button runs
 * firstBtnListener. Both second-button variants run secondBtnListener. Each of these dismisses
 * after its callback, and the optional cancel button only dismisses.
 */
package ar.org.ixsavio.prestadores.ui.fragments.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment

import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.databinding.DialogFragmentAlertBinding

class AlertDialogFragment : DialogFragment() {
    private var _binding: DialogFragmentAlertBinding? = null
    private val binding get() = _binding!!

    /**
     * An empty string means the title view is hidden.
     */
    private var title: String = ""
    private var message: String? = null
    private var html: CharSequence? = null
    private var firstButton: String? = null
    private var secondButton: String? = null
    private var secondWhiteButton: String? = null
    private var showCancelButton: Boolean = false
    /**
     * Zero means no icon; any other value is used as a drawable resource id.
     */
    private var icon: Int = 0
    private var firstBtnListener: Callback? = null
    private var secondBtnListener: Callback? = null
    /**
     * Copied into the inherited isCancelable in onViewCreated; it is kept under a separate name so
     * it is not applied early.
     */
    private var isCancellable = true

    /**
     * Runs before the dialog dismisses itself for the button it was set on.
     */
    interface Callback {
        fun onClickListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogFragmentAlertBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        val width: Int
        if (dialog != null) {
            // 90% of screen width, e.g. 1080 px gives 972 px, with wrapped height.
            width = (requireContext().resources.displayMetrics.widthPixels * 0.90).toInt()
            dialog!!.window?.let {
                it.setLayout(
                    width,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tvTitle.text = title
        isCancelable = isCancellable
        if (title.isEmpty()) binding.tvTitle.visibility = View.GONE
        // message takes priority over html when both are set. If neither is set, the text is set
        // to null, which shows nothing.
        binding.tvMessage.text = message ?: html
        binding.firstButton.text = firstButton ?: getString(R.string.dialog_accept)
        // secondButton and secondWhiteButton are independent: both can show, and both call the
        // same secondBtnListener.
        if (secondButton != null) {
            binding.secondButton.text = secondButton
            binding.secondButton.visibility = View.VISIBLE
            binding.secondButton.setOnClickListener {
                secondBtnListener?.let {
                    it.onClickListener()
                }
                dismiss()
            }
        }

        if (secondWhiteButton != null) {
            binding.secondWhiteButton.text = secondWhiteButton
            binding.secondWhiteButton.visibility = View.VISIBLE
            binding.secondWhiteButton.setOnClickListener {
                secondBtnListener?.let {
                    it.onClickListener()
                }
                dismiss()
            }
        }

        binding.firstButton.setOnClickListener {
            firstBtnListener?.let {
                it.onClickListener()
            }
            // Any exception thrown by dismiss here is caught and dropped.
            try {
                dismiss()
            } catch (e: Exception) {
            }
        }

        binding.cancelButton.setOnClickListener {
            dismiss()
        }

        // The cancel button is made visible only after showCancelBtn; its click dismisses without
        // calling any callback.
        if (showCancelButton) {
            binding.cancelButton.visibility = View.VISIBLE
        }

        if (icon != 0) {
            // The drawable is loaded without a theme.
            val drawable = ResourcesCompat.getDrawable(resources, icon, null)
            binding.ivIcon.setImageDrawable(drawable)
        }
    }

    fun setTitle(title: String?): AlertDialogFragment {
        // A null argument leaves the previous value, so setTitle(null) on a new dialog keeps ""
        // and hides the title.
        if (title != null){
            this.title = title
        }
        return this
    }

    fun setMessage(message: String?): AlertDialogFragment {
        if (message != null){
            this.message = message
        }
        return this
    }

    /**
     * The html text shows only when no message was set.
     */
    fun setHtml(html: CharSequence): AlertDialogFragment {
        this.html = html
        return this
    }

    fun setFirstBtn(title: String): AlertDialogFragment {
        this.firstButton = title
        return this
    }

    fun setSecondBtn(title: String): AlertDialogFragment {
        this.secondButton = title
        return this
    }

    fun setSecondWhiteBtn(title: String): AlertDialogFragment {
        this.secondWhiteButton = title
        return this
    }

    fun showCancelBtn(): AlertDialogFragment {
        this.showCancelButton = true
        return this
    }

    fun setIcon(icon: Int): AlertDialogFragment {
        this.icon = icon
        return this
    }

    fun setFirstBtnListener(listener: Callback): AlertDialogFragment {
        this.firstBtnListener = listener
        return this
    }

    fun setSecondBtnListener(listener: Callback): AlertDialogFragment {
        this.secondBtnListener = listener
        return this
    }

    fun setIsCancelable(cancelable: Boolean): AlertDialogFragment {
        this.isCancellable = cancelable
        return this
    }


}
