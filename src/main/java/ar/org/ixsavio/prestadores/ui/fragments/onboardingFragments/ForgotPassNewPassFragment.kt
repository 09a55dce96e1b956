/*
 * Runs the last step of password recovery: it reads the email and code from its arguments, lets
 * the user type and confirm a new password, and sends all three to RecoverPassPresenter. Results
 * arrive through the RecoverPassView callbacks: a loading dialog while the request runs, then a
 * success dialog whose button tells the host activity through ForgotPasswordListener. Two flags
 * track whether each password field shows plain text. Create it with newInstance, because onCreate
 * rejects missing arguments.
 */
package ar.org.ixsavio.prestadores.ui.fragments.onboardingFragments

import android.content.Context
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.databinding.FragmentForgotPassNewPassBinding
import ar.org.ixsavio.prestadores.interfaces.ForgotPasswordListener
import ar.org.ixsavio.prestadores.mvp.presenters.RecoverPassPresenter
import ar.org.ixsavio.prestadores.mvp.views.RecoverPassView
import ar.org.ixsavio.prestadores.ui.fragments.BaseMvpFragment
import ar.org.ixsavio.prestadores.ui.fragments.DialogLoadingFragment
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AlertDialogFragment

class ForgotPassNewPassFragment : BaseMvpFragment(), RecoverPassView {

    //region PROPERTIES
    private var _binding: FragmentForgotPassNewPassBinding? = null
    /**
     * Non-null only from onCreateView until onDestroyView clears it.
     */
    private val binding get() = _binding!!

    private lateinit var listener: ForgotPasswordListener
    private val presenter = RecoverPassPresenter()
    /**
     * Set once in onCreate from the arguments, so they are ready before any click can send a
     * request.
     */
    private lateinit var email: String
    private lateinit var code: String

    private lateinit var dialog: DialogLoadingFragment

    /**
     * False means the field is masked; each tap on its eye icon switches the field and icon, then
     * flips the flag.
     */
    private var showingPass = false
    private var showingRepeatPass = false
    //endregion

    companion object {
        const val TAG = "FRAG_FORGOT_PASS"

        private const val ARG_EMAIL = "arg_email"
        private const val ARG_CODE = "arg_code"

        @JvmStatic
        fun newInstance(email: String, code: String): ForgotPassNewPassFragment {
            val fragment = ForgotPassNewPassFragment()
            val bundle = Bundle()
            bundle.putString(ARG_EMAIL, email)
            bundle.putString(ARG_CODE, code)
            fragment.arguments = bundle
            return fragment
        }
    }

    //region OVERRIDES
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if there are no arguments or if either key is missing, each with its own message,
        // so the fragment never runs without an email and code.
        arguments?.let {
            email = requireArguments().getString(ARG_EMAIL) ?: throw IllegalArgumentException("Email argument is missing in ForgotPassNewPassFragment")
            code = requireArguments().getString(ARG_CODE) ?: throw IllegalArgumentException("Code argument is missing in ForgotPassNewPassFragment")
        } ?: throw IllegalArgumentException("Fragment arguments are missing in ForgotPassNewPassFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        _binding = FragmentForgotPassNewPassBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement ForgotPasswordListener, or this cast throws on attach.
        listener = activity as ForgotPasswordListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog = DialogLoadingFragment.newInstance(null, getString(R.string.recover_change_pass))

        binding.ivBack.setOnClickListener {
            activity?.onBackPressed()
        }

        binding.ivShowPass.setOnClickListener {
            if (showingPass) {
                binding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                binding.ivShowPass.setImageResource(R.drawable.ic_not_visible)
            } else {
                // HideReturnsTransformationMethod shows the characters as typed, undoing the
                // masking from PasswordTransformationMethod.
                binding.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                binding.ivShowPass.setImageResource(R.drawable.ic_visible)
            }
            showingPass = !showingPass
        }

        binding.ivShowRepeatPass.setOnClickListener {
            if (showingRepeatPass) {
                binding.etRepeatPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                binding.ivShowRepeatPass.setImageResource(R.drawable.ic_not_visible)
            } else {
                binding.etRepeatPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                binding.ivShowRepeatPass.setImageResource(R.drawable.ic_visible)
            }

            showingRepeatPass = !showingRepeatPass
        }

        binding.btnEnter.setOnClickListener {
            if (binding.etPassword.text.isEmpty()) {
                binding.etPassword.error = getString(R.string.error_mandatory_field)
                return@setOnClickListener
            }

            // Seven characters are rejected here; eight pass.
            if (binding.etPassword.text.length < 8) {
                binding.etPassword.error = getString(R.string.error_password_too_short)
                return@setOnClickListener
            }

            // compareTo returns 0 only for identical strings, so any difference, even in case,
            // puts the error on the repeat field.
            if (binding.etPassword.text.toString().compareTo(binding.etRepeatPassword.text.toString()) != 0) {
                binding.etRepeatPassword.error = getString(R.string.error_passwords_not_equals)
                return@setOnClickListener
            }

            // Unlike the email step, this call sends the code and the new password along with the
            // email.
            presenter.recoverPass(email, code, binding.etPassword.text.toString())
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        presenter.detachMvpView()
        super.onDestroy()
    }

    override fun showProgressView() {
        // Shows only if the dialog exists, is not already added, and this fragment is still added.
        if (::dialog.isInitialized && !dialog.isAdded && isAdded) {
            dialog.show(childFragmentManager, "DialogLoadingFragment_ForgotNewPass")
        }
    }

    override fun hideProgressView() {
        if (::dialog.isInitialized && dialog.isAdded) {
            try {
                dialog.dismiss()
            } catch (ex: Exception) {
            }
        }
    }

    override fun onSuccessAction(title: String?, message: String?, forceRenew: Boolean) {
        // Only show the dialog if the view is at least started and no dialog is already shown
        if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            // show registers the dialog under this same tag, so a second success callback while it
            // is open does nothing.
            if (childFragmentManager.findFragmentByTag("AlertDialogFragment") == null) {
                AlertDialogFragment()
                    .setIsCancelable(false)
                    .setTitle(title)
                    .setMessage(message)
                    .setIcon(R.drawable.ic_done_bigger)
                    .setFirstBtnListener(object : AlertDialogFragment.Callback {
                        override fun onClickListener() {
                            // No data goes to the activity here; the email and code were already
                            // used in the request.
                            listener.onNewPasswordEnter()
                        }
                    })
                    .show(childFragmentManager, "AlertDialogFragment")
            }
        }
    }

    override fun startPresenter() {
        // Pairs with detachMvpView in onDestroy, which runs after onDestroyView has already
        // cleared the binding.
        presenter.attachMvpView(this)
    }
    //endregion
}
