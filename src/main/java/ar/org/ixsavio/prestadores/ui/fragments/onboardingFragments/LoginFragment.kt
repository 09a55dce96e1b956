/*
 * Collects a user and password for the system that was chosen earlier and stored, passes them to
 * LoginPresenter, and reacts to the presenter through the LoginView callbacks. The stored system
 * string decides several things: the header label and icon, which remembered account is filled in
 * and later saved, whether the user field is uppercased, and which LoginCredentials slot gets the
 * user. The host activity must implement LoginListener, because navigation to sign-up, password
 * recovery and the logged-in state goes through it. The loading dialog is built in onViewCreated,
 * so the progress methods do nothing before then.
 */
package ar.org.ixsavio.prestadores.ui.fragments.onboardingFragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ar.org.ixsavio.prestadores.BuildConfig
import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.databinding.FragmentLoginBinding
import ar.org.ixsavio.prestadores.interfaces.LoginListener
import ar.org.ixsavio.prestadores.mvp.model.LoginCredentials
import ar.org.ixsavio.prestadores.mvp.presenters.LoginPresenter
import ar.org.ixsavio.prestadores.mvp.views.LoginView
import ar.org.ixsavio.prestadores.ui.fragments.BaseMvpFragment
import ar.org.ixsavio.prestadores.ui.fragments.DialogLoadingFragment
import ar.org.ixsavio.prestadores.utils.Constants
import ar.org.ixsavio.prestadores.utils.StorageUtils

class LoginFragment : BaseMvpFragment(), LoginView {
    companion object {
        const val TAG = "FRAG_LOGIN"
    }

    private var _binding: FragmentLoginBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroy has cleared _binding.
     */
    private val binding get() = _binding!!

    private lateinit var dialog: DialogLoadingFragment

    /**
     * Tracks whether the password is currently shown as clear text; the eye icon flips it.
     */
    private var showingPass = false
    private val presenter = LoginPresenter()

    /**
     * Filled in onViewCreated from StorageUtils, then read by the login button and by
     * onLoginSuccess.
     */
    private var system = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    private lateinit var listener: LoginListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity doesn't implement LoginListener.
        listener = activity as LoginListener
    }

    override fun showProgressView() {
        // The dialog is only created once the view exists
        if (::dialog.isInitialized) {
            // Skips showing when the dialog is already added, so repeated calls don't stack
            // dialogs, and also while this fragment isn't added.
            if (!dialog.isAdded && this.isAdded) {
                dialog.show(childFragmentManager, "DialogLoadingFragment")
            }
        }
    }

    override fun hideProgressView() {
        if (::dialog.isInitialized) {
            if (dialog.isAdded) {
                try {
                    dialog.dismiss()
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun startPresenter() {
        // Binds this fragment as the presenter's view; onDestroy detaches it.
        presenter.attachMvpView(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tvVersion.text = BuildConfig.VERSION_NAME

        dialog = DialogLoadingFragment.newInstance(null, getString(R.string.login_loading_message))

        system = StorageUtils.getSystem(requireContext())

        // Any value other than "ome" or "idi" falls to the last branch, so an unset or unknown
        // system is handled as the ayc one.
        val remember: String = if (system == Constants.OME) {
            // Only the ome user field forces uppercase input; the other systems get the email hint
            // set below instead.
            binding.etUser.filters = arrayOf<InputFilter>(InputFilter.AllCaps())
            val account = StorageUtils.getOmeRememberAccount(requireContext())
            binding.tvSysName.text = getString(R.string.onboarding_select_system_ome_option)
            binding.ivSysIcon.setImageResource(R.drawable.ic_ome_not_pressed)

            account
        } else if (system == Constants.IDI) {
            val account = StorageUtils.getIdiRememberAccount(requireContext())
            binding.tvSysName.text = getString(R.string.onboarding_select_system_idi_option)
            binding.ivSysIcon.setImageResource(R.drawable.ic_idi_not_pressed)

            account
        } else {
            val account = StorageUtils.getAycRememberAccount(requireContext())
            binding.tvSysName.text = getString(R.string.onboarding_select_system_ayc_option)
            binding.ivSysIcon.setImageResource(R.drawable.ic_ayc_not_pressed)

            account
        }

        binding.etUser.setText(remember)

        if (system != Constants.OME) {
            binding.etUser.hint = getString(R.string.hint_email)
        }
        // A remembered user means the box was ticked last time, so it is ticked again and focus
        // moves straight to the password.
        if (remember.isNotEmpty()) {
            binding.cbRememberUser.isChecked = true
            binding.etPassword.requestFocus()
        }

        // Example: the first tap, with showingPass false, applies HideReturnsTransformationMethod
        // so the text shows, then sets the flag to true; the next tap masks it again.
        binding.ivShowPass.setOnClickListener {
            if (showingPass) {
                binding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                binding.ivShowPass.setImageResource(R.drawable.ic_not_visible)
            } else {
                binding.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                binding.ivShowPass.setImageResource(R.drawable.ic_visible)
            }
            showingPass = !showingPass
        }
        binding.ivBack.setOnClickListener {
            activity?.onBackPressed()
        }

        binding.tvForgotPassword.setOnClickListener {
            // ome users are sent to an external web page through ACTION_VIEW, while the other
            // systems use the in-app flow via the listener.
            if (system == Constants.OME) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://portal.example/"))
                activity?.startActivity(intent)
            } else {
                listener.goToForgotPassword()
            }
        }

        binding.tvSignup.setOnClickListener {
            listener.goToSignUp()
        }

        binding.btnLogin.setOnClickListener {
            val user = binding.etUser.text.toString()
            val password = binding.etPassword.text.toString()

            // An empty field gets an inline error and the handler returns before the presenter is
            // called; the user is checked first, so only one error shows per tap.
            if (user.isEmpty()) {
                binding.etUser.error = getString(R.string.error_mandatory_field)
                return@setOnClickListener
            }
            if (password.isEmpty()) {
                binding.etPassword.error =  getString(R.string.error_mandatory_field)
                return@setOnClickListener
            }

            // The user goes into the first LoginCredentials field for ome and into the second for
            // every other system, with the unused field left empty.
            if (system == Constants.OME) {
                presenter.login(LoginCredentials(user, "", password, "APP_UUID_PLACEHOLDER"), system)
            } else {
                presenter.login(LoginCredentials("", user, password, "APP_UUID_PLACEHOLDER"), system)
            }
        }

        binding.tvSignup.visibility = if (system == Constants.OME) View.GONE else View.VISIBLE
    }

    override fun onDestroy() {
        presenter.detachMvpView()
        super.onDestroy()
        _binding = null
    }

    override fun onLoginSuccess() {
        // An unticked box stores an empty string, which clears the remembered account, so next
        // time the user field opens empty and focus is not moved.
        val userToSave = if (binding.cbRememberUser.isChecked) binding.etUser.text.toString() else ""
        if (system == Constants.OME) {
            StorageUtils.setOmeRememberAccount(requireContext(), userToSave)
        } else if (system == Constants.IDI) {
            StorageUtils.setIdiRememberAccount(requireContext(), userToSave)
        } else {
            StorageUtils.setAycRememberAccount(requireContext(), userToSave)
        }

        // The account is saved before the listener is notified.
        listener.onLoggedIn()
    }
}
