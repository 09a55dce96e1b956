/*
 * Runs the first step of password recovery: it takes an email, checks it locally and asks
 * RecoverPassPresenter to start recovery. The presenter answers through the RecoverPassView
 * callbacks, which show or hide a loading dialog, confirm success, or turn known error reasons
 * into dialogs. Every path that moves forward hands the typed email to the host activity through
 * ForgotPasswordListener.
 */
package ar.org.ixsavio.prestadores.ui.fragments.onboardingFragments

import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.databinding.FragmentForgotPassEmailBinding
import ar.org.ixsavio.prestadores.interfaces.ForgotPasswordListener
import ar.org.ixsavio.prestadores.mvp.model.ApiError
import ar.org.ixsavio.prestadores.mvp.presenters.RecoverPassPresenter
import ar.org.ixsavio.prestadores.mvp.views.RecoverPassView
import ar.org.ixsavio.prestadores.ui.fragments.BaseMvpFragment
import ar.org.ixsavio.prestadores.ui.fragments.DialogLoadingFragment
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AlertDialogFragment
import ar.org.ixsavio.prestadores.utils.Constants
import com.google.gson.Gson

class ForgotPassEmailFragment : BaseMvpFragment(), RecoverPassView {
    companion object {
        const val TAG = "FRAG_FORGOT_EMAIL"
    }

    //region PROPERTIES
    private var _binding: FragmentForgotPassEmailBinding? = null
    /**
     * Valid only from onCreateView until _binding is cleared in onDestroyView; reading it outside
     * that window throws from the !!.
     */
    private val binding get() = _binding!!

    private val emailPattern = Patterns.EMAIL_ADDRESS.pattern()

    private val presenter = RecoverPassPresenter()
    private lateinit var listener: ForgotPasswordListener

    private lateinit var dialog: DialogLoadingFragment
    //endregion

    //region OVERRIDES
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        _binding = FragmentForgotPassEmailBinding.inflate(inflater, container, false)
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

        dialog = DialogLoadingFragment.newInstance(null, getString(R.string.recover_send_email))

        binding.ivBack.setOnClickListener {
            activity?.onBackPressed()
        }

        binding.btnEnter.setOnClickListener {
            // Checks stop at the first failure, so an empty field shows the mandatory-field error
            // rather than the format error.
            if (binding.etEmail.text.isEmpty()) {
                binding.etEmail.error = getString(R.string.error_mandatory_field)
                return@setOnClickListener
            }

            if (!binding.etEmail.text.matches(Regex(emailPattern))) {
                binding.etEmail.error = getString(R.string.error_email_format)
                return@setOnClickListener
            }

            // The new-password screen uses the same presenter call; here the code and password are
            // null because only the email is known.
            presenter.recoverPass(binding.etEmail.text.toString(), null, null)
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
        // Skips showing if onViewCreated has not built the dialog yet, if it is already added, or
        // if this fragment is no longer added.
        if (::dialog.isInitialized && !dialog.isAdded && isAdded) {
            dialog.show(childFragmentManager, "DialogLoadingFragment")
        }
    }

    override fun hideProgressView() {
        if (::dialog.isInitialized && dialog.isAdded) {
            // Any exception from dismiss is swallowed, so hiding progress never fails outward.
            try {
                dialog.dismiss()
            } catch (ex: Exception) {
            }
        }
    }

    override fun onSuccessAction(title: String?, message: String?, forceRenew: Boolean) {
        AlertDialogFragment()
            .setIsCancelable(false)
            .setTitle(title)
            .setMessage(message)
            .setIcon(R.drawable.ic_done_bigger)
            .setFirstBtnListener(object : AlertDialogFragment.Callback {
                override fun onClickListener() {
                    // Reads the email at click time and hands it to the activity to continue
                    // recovery.
                    listener.onEmailEnter(binding.etEmail.text.toString())
                }
            })
            .show(childFragmentManager, "")
    }

    override fun startPresenter() {
        presenter.attachMvpView(this)
    }

    override fun onErrorCode(code: Int, message: String) {
        // The message is parsed as ApiError JSON; its reason picks the dialog, and its title and
        // message fill it.
        val error = Gson().fromJson(message, ApiError::class.java)

        // For an unknown address, only the second button gets a listener: it offers sign-up with
        // the typed email.
        if (error.reason == Constants.NO_USER) {
            AlertDialogFragment()
                .setIsCancelable(false)
                .setTitle(error.title)
                .setMessage(error.message)
                .setIcon(R.drawable.ic_error)
                .setFirstBtn(getString(R.string.change_email))
                .setSecondWhiteBtn(getString(R.string.sign_up_new_email))
                .setSecondBtnListener(object : AlertDialogFragment.Callback {
                    override fun onClickListener() {
                        listener.goToSignUp(binding.etEmail.text.toString())
                    }
                })
                .show(childFragmentManager, "")
        } else if (error.reason == Constants.ACTIVE_CODE_AVAILABLE) {
            AlertDialogFragment()
                .setIsCancelable(false)
                .setTitle(error.title)
                .setMessage(error.message)
                .setIcon(R.drawable.ic_alert)
                .setFirstBtn(getString(R.string.button_continue))
                .setFirstBtnListener(object : AlertDialogFragment.Callback {
                    override fun onClickListener() {
                        listener.onEmailEnter(binding.etEmail.text.toString())
                    }
                })
                .show(childFragmentManager, "")
        } else {
            // Any other reason goes to BaseMvpFragment's handling.
            super.onErrorCode(code, message)
        }
    }
    //endregion
}
