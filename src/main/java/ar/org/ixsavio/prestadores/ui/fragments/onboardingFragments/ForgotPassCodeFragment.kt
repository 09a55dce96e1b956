/*
 * Collects a four-digit recovery code, one digit per field, for the email passed in. It sends the
 * code and email through the presenter and reacts to the presenter's callbacks. Text watchers move
 * focus forward as each field fills and repaint its border, while key listeners step back and
 * clear the previous field when delete is pressed in an empty one. On success, a dialog hands the
 * email and joined code to the host activity's listener; expired, used or still-active code errors
 * get their own dialogs, and any other error falls through to the base class. The presenter is
 * attached in startPresenter and detached in onDestroy.
 */
package ar.org.ixsavio.prestadores.ui.fragments.onboardingFragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import androidx.core.content.ContextCompat

import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.databinding.FragmentForgotPassCodeBinding
import ar.org.ixsavio.prestadores.interfaces.ForgotPasswordListener
import ar.org.ixsavio.prestadores.mvp.model.ApiError
import ar.org.ixsavio.prestadores.mvp.presenters.RecoverPassPresenter
import ar.org.ixsavio.prestadores.mvp.views.RecoverPassView
import ar.org.ixsavio.prestadores.ui.fragments.BaseMvpFragment
import ar.org.ixsavio.prestadores.ui.fragments.DialogLoadingFragment
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AlertDialogFragment

import ar.org.ixsavio.prestadores.utils.Constants
import com.google.gson.Gson

import kotlin.jvm.JvmStatic

class ForgotPassCodeFragment : BaseMvpFragment(), RecoverPassView {

    private var _binding: FragmentForgotPassCodeBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, since onDestroyView nulls the
     * backing field.
     */
    private val binding get() = _binding!!

    private var dialog: DialogLoadingFragment? = null
    private val presenter = RecoverPassPresenter()
    lateinit var email: String
    lateinit var listener: ForgotPasswordListener
    /**
     * Holds the last submitted code so the success dialog passes the same code that was sent; it
     * stays empty until a complete code is submitted.
     */
    var otpCode: String = ""

    companion object {
        const val TAG: String = "FRAG_FORGOT_CODE"
        private const val ARG_EMAIL = "arg_email"

        @JvmStatic
        fun newInstance(email: String) =
            ForgotPassCodeFragment().apply {
                // onCreate reads the email back from this bundle and throws if it is missing, so
                // instances must be built through newInstance.
                arguments = Bundle().apply {
                    putString(ARG_EMAIL, email)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: throw IllegalArgumentException("Fragment arguments are missing in ForgotPassCodeFragment")
        email = args.getString(ARG_EMAIL) ?: throw IllegalArgumentException("Email argument is missing in ForgotPassCodeFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentForgotPassCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement ForgotPasswordListener, or this cast throws
        // ClassCastException on attach.
        listener = activity as ForgotPasswordListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        val tvCodeOne = binding.tvCodeOne
        val tvCodeTwo = binding.tvCodeTwo
        val tvCodeThree = binding.tvCodeThree
        val tvCodeFour = binding.tvCodeFour

        // Built once per view and only shown or dismissed by the progress callbacks below.
        dialog = DialogLoadingFragment.newInstance(null, getString(R.string.recover_send_code))

        binding.btnEnter.setOnClickListener {
            if( (tvCodeOne.text.isNotEmpty()) &&
                (tvCodeTwo.text.isNotEmpty()) &&
                (tvCodeThree.text.isNotEmpty()) &&
                (tvCodeFour.text.isNotEmpty())) {
                // Joins the four fields in order, so digits 4, 7, 0 and 2 give "4702". The check
                // above only requires each field to be non-empty; it does not enforce a length of
                // one. The resend call in onErrorCode differs from this call by passing a null
                // code and true.
                otpCode = (tvCodeOne.text).toString() + tvCodeTwo.text + tvCodeThree.text + tvCodeFour.text
                presenter.recoverPass(email, otpCode, null, false)
            } else {
                Toast.makeText(requireContext(), R.string.error_code_incomplete, Toast.LENGTH_SHORT).show()
            }
        }

        binding.ivBack.setOnClickListener {
            activity?.onBackPressed()
        }

        tvCodeOne.addTextChangedListener(GenericTextWatcher(
            tvCodeOne, tvCodeTwo,
            R.drawable.edit_text_stroke_blue, R.drawable.edit_text_stroke))
        tvCodeTwo.addTextChangedListener(GenericTextWatcher(
            tvCodeTwo, tvCodeThree,
            R.drawable.edit_text_stroke_blue, R.drawable.edit_text_stroke, ))
        tvCodeThree.addTextChangedListener(GenericTextWatcher(
            tvCodeThree, tvCodeFour,
            R.drawable.edit_text_stroke_blue, R.drawable.edit_text_stroke))
        // The last field gets no next view; the watcher only dereferences nextView for the first
        // three ids, so focus stays here.
        tvCodeFour.addTextChangedListener(GenericTextWatcher(
            tvCodeFour, null,
            R.drawable.edit_text_stroke_blue, R.drawable.edit_text_stroke))

        // The first field has no previous view; GenericKeyEvent excludes tvCodeOne before touching
        // previousView.
        tvCodeOne.setOnKeyListener(GenericKeyEvent(tvCodeOne, null))
        tvCodeTwo.setOnKeyListener(GenericKeyEvent(tvCodeTwo, tvCodeOne))
        tvCodeThree.setOnKeyListener(GenericKeyEvent(tvCodeThree, tvCodeTwo))
        tvCodeFour.setOnKeyListener(GenericKeyEvent(tvCodeFour, tvCodeThree))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references; using binding after this throws.
        _binding = null
    }

    override fun onDestroy() {
        presenter.detachMvpView()
        super.onDestroy()
    }


    override fun startPresenter() {
        presenter.attachMvpView(this)
    }

    override fun showProgressView() {
        dialog?.let {
            // Skips the show if the dialog is already added or this fragment is detached, so
            // repeated progress calls show it only once.
            if (!it.isAdded && isAdded) {
                it.show(childFragmentManager, "DialogLoadingFragment_ForgotPassCode")
            }
        }
    }

    override fun hideProgressView() {
        dialog?.let {
            if (it.isAdded) {
                // Any exception from dismiss is swallowed, so hiding progress never throws out of
                // the presenter callback.
                try {
                    it.dismiss()
                } catch (e: Exception) {}
            }
        }
    }

    override fun onSuccessAction(title: String?, message: String?, forceRenew: Boolean) {
        if (isAdded) {
            AlertDialogFragment()
                .setIsCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setIcon(R.drawable.ic_done_bigger)
                .setFirstBtnListener(object : AlertDialogFragment.Callback {
                    override fun onClickListener() {
                        // When forceRenew is true, the button only closes the dialog and the
                        // listener is never called.
                        if (forceRenew) return
                        listener.onCodeEnter(email, otpCode)
                    }
                })
                .show(childFragmentManager, "")
        }
    }

    override fun onErrorCode(code: Int, message: String) {
        if (!isAdded) return
        // The error message is parsed as JSON into ApiError, and its reason field chooses the
        // branch below.
        val error = Gson().fromJson(message, ApiError::class.java)

        when {
            // código expirado o usado -> invitar a pedir un nuevo código
            error.reason == Constants.EXPIRED_CODE || error.reason == Constants.USED_CODE -> {
                AlertDialogFragment()
                    .setIsCancelable(false)
                    .setTitle(error.title)
                    .setMessage(error.message)
                    .setIcon(R.drawable.ic_error)
                    .setFirstBtn(getString(R.string.new_code_request))
                    .setFirstBtnListener(object : AlertDialogFragment.Callback {
                        override fun onClickListener() {
                            // Requests a new code for the same email with no code, then clears all
                            // four fields and puts focus back on the first.
                            presenter.recoverPass(email, null, null, true)
                            // Clearing fires each field's watcher, which sees length 0 and
                            // restores the plain border.
                            binding.tvCodeOne.setText(null)
                            binding.tvCodeTwo.text = null
                            binding.tvCodeThree.text = null
                            binding.tvCodeFour.text = null
                            binding.tvCodeOne.requestFocus()
                        }
                    })
                    .show(childFragmentManager, "")
            }

            // mensaje cuando el código aún está activo
            error.reason == Constants.ACTIVE_CODE_AVAILABLE -> {
                // Informational only: no button listener is set, so the dialog just closes.
                AlertDialogFragment()
                    .setIsCancelable(false)
                    .setTitle(error.title)
                    .setMessage(error.message)
                    .setIcon(R.drawable.ic_alert)
                    .setFirstBtn(getString(R.string.button_continue))
                    .show(childFragmentManager, "")
            }

            else -> super.onErrorCode(code, message)
        }
    }

    /**
     * Runs after each edit. When a field holds exactly one character, it moves focus to nextView,
     * but only for the first three ids. It then sets the border to newStyle at length one and to
     * prevStyle otherwise. For example, typing 5 into tvCodeTwo gives length 1, so focus jumps to
     * tvCodeThree and tvCodeTwo gets the blue stroke; deleting it gives length 0 and restores the
     * plain stroke. nextView must be non-null for tvCodeOne through tvCodeThree.
     */
    class GenericTextWatcher(
        private val currentView: View,
        private val nextView: View?,
        private val newStyle: Int,
        private val prevStyle: Int,
    ) : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            val text = editable.toString()
            when (currentView.id) {
                R.id.tvCodeOne -> {
                    if (text.length == 1)
                        nextView!!.requestFocus()
                }
                R.id.tvCodeTwo -> {
                    if (text.length == 1)
                        nextView!!.requestFocus()
                }
                R.id.tvCodeThree -> {
                    if (text.length == 1)
                        nextView!!.requestFocus()
                }
                else -> {}
            }
            // This border step applies to every field, including the fourth, which never moves
            // focus.
            if (text.length == 1) {
                currentView.background = ContextCompat.getDrawable(currentView.context, newStyle)
            } else {
                currentView.background = ContextCompat.getDrawable(currentView.context, prevStyle)
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Handles backspace across fields. On delete key-down in an empty field other than tvCodeOne,
     * it clears the previous field, focuses it and consumes the event by returning true. For
     * example, pressing delete in an empty tvCodeThree clears and focuses tvCodeTwo. All other
     * keys, and delete in a non-empty field, return false so the field handles them normally.
     */
    class GenericKeyEvent(
        private val currentView: EditText,
        private val previousView: EditText?,
        ) : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            // The event is asserted non-null before its action is read.
            if (event!!.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                if (currentView.id != R.id.tvCodeOne && currentView.text.isEmpty()) {
                    previousView!!.text = null
                    previousView.requestFocus()
                    return true
                }
            }
            return false
        }
    }

}
