/*
 * Hosts the sign-in flow in one fragment container. It starts on system selection, and each
 * fragment listener callback swaps in the next screen (login, sign-up, password recovery or
 * identity validation), pushing it on the back stack under a tag. Finishing steps pop back to the
 * login entry, and a successful login starts MainActivity and closes this activity. Two buttons
 * copy Firebase identifiers to the clipboard, and Remote Config values are fetched on creation.
 */
package ar.org.ixsavio.prestadores.ui.activities

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.databinding.ActivityOnboardingBinding
import ar.org.ixsavio.prestadores.interfaces.ForgotPasswordListener
import ar.org.ixsavio.prestadores.interfaces.IdentityValidationListener
import ar.org.ixsavio.prestadores.interfaces.LoginListener
import ar.org.ixsavio.prestadores.interfaces.SignUpListener
import ar.org.ixsavio.prestadores.model.ScannedDocument
import ar.org.ixsavio.prestadores.ui.fragments.onboardingFragments.ForgotPassCodeFragment
import ar.org.ixsavio.prestadores.ui.fragments.onboardingFragments.ForgotPassEmailFragment
import ar.org.ixsavio.prestadores.ui.fragments.onboardingFragments.ForgotPassNewPassFragment
import ar.org.ixsavio.prestadores.ui.fragments.onboardingFragments.IdentityValidationDataFragment
import ar.org.ixsavio.prestadores.ui.fragments.onboardingFragments.LoginFragment
import ar.org.ixsavio.prestadores.ui.fragments.onboardingFragments.SelectSystemFragment
import ar.org.ixsavio.prestadores.ui.fragments.onboardingFragments.SignUpFragment
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

class OnboardingActivity : EdgeToEdgeBaseActivity(),
    SelectSystemFragment.SelectedSystemListener,
    LoginListener,
    ForgotPasswordListener,
    SignUpListener,
    IdentityValidationListener {

    private lateinit var binding: ActivityOnboardingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Passing no tag keeps the first screen off the back stack, so pressing back from it
        // leaves the activity. A recreated activity keeps the screens its fragment manager restored.
        if (savedInstanceState == null) replaceFragment(SelectSystemFragment(), null)

        initRemoteConfig()

        binding.fcmToken.setOnClickListener { getFCMToken() }
        binding.iamToken.setOnClickListener { getFirebaseInstallationNumber() }
    }

    override fun getRootView(): View {
        return binding.root
    }

    /**
     * Replaces whatever is in flContainer with the given fragment, using slide animations. A
     * non-null tag adds the transaction to the back stack under that name, which is the name the
     * popBackStack calls below look for.
     */
    private fun replaceFragment(fragment: Fragment, tag: String?) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.enter_from_right,
            R.anim.exit_to_left,
            R.anim.enter_from_left,
            R.anim.exit_to_right
        )
        transaction.replace(R.id.flContainer, fragment)
        tag?.let { transaction.addToBackStack(it) }
        transaction.commit()
    }

    /**
     * Fetches the FCM registration token and makes the token button
     * copy it to the clipboard.
     */
    private fun getFCMToken() {
        // The first tap only starts the token request. On success the button's click listener is
        // replaced, so the copy and toast happen on the next tap; on failure nothing changes and a
        // later tap tries again.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@addOnCompleteListener
            }

            // Getting the token
            val token = task.result
            binding.fcmToken.setOnClickListener {
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("FirebaseToken", token)
                clipboard.setPrimaryClip(clip)

                Toast.makeText(this, "Token copiado exitosamente", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Copies the Firebase Installation ID, a unique identifier of each installation
     * of the app, to the clipboard.
     */
    private fun getFirebaseInstallationNumber() {
        // Unlike the token button, this copies on the same tap, as soon as the id task completes.
        FirebaseInstallations.getInstance().id.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val id: String = task.result
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("FirebaseID", id)
                clipboard.setPrimaryClip(clip)

                Toast.makeText(this, "ID copiado exitosamente", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "Aún no se pudo obtener el ID", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Sets up Remote Config and fetches and activates its values.
     */
    private fun initRemoteConfig() {
        val remoteConfig = Firebase.remoteConfig

        val configSettings = remoteConfigSettings {
            // Values fetched within the last 10 seconds are served from cache rather than fetched
            // again.
            minimumFetchIntervalInSeconds = 10
        }

        remoteConfig.setConfigSettingsAsync(configSettings)

        // Passing the activity ties the listener to it, so the listener is dropped when the
        // activity stops.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this) { task ->
            if (task.isSuccessful) {
                val updated = task.result
            }
        }
    }

    override fun onSystemSelected() {
        replaceFragment(LoginFragment(), LoginFragment.TAG)
    }

    override fun goToForgotPassword() {
        replaceFragment(ForgotPassEmailFragment(), ForgotPassEmailFragment.TAG)
    }

    override fun goToSignUp() {
        // A null email opens sign-up with nothing filled in; the overload below passes a known
        // email.
        replaceFragment(SignUpFragment.newInstance(null), SignUpFragment.TAG)
    }

    override fun goToSignUp(email: String) {
        replaceFragment(SignUpFragment.newInstance(email), SignUpFragment.TAG)
    }

    override fun onEmailEnter(email: String) {
        replaceFragment(ForgotPassCodeFragment.newInstance(email), "FRAG_FORGOT_CODE")
    }

    override fun onCodeEnter(email: String, code: String) {
        // Carries the email and the code from the two earlier recovery screens into the
        // new-password step.
        replaceFragment(ForgotPassNewPassFragment.newInstance(email, code), ForgotPassNewPassFragment.TAG)
    }

    override fun onNewPasswordEnter() {
        // Flag 0 keeps the FRAG_LOGIN entry itself and removes every entry above it. For example,
        // the stack login, email, code, new password pops back to login.
        supportFragmentManager.popBackStack(LoginFragment.TAG, 0)
    }

    override fun onLogin() {
        supportFragmentManager.popBackStack(LoginFragment.TAG, 0)
    }

    override fun onDataScanned(data: ScannedDocument) {
        replaceFragment(
            IdentityValidationDataFragment.newInstance(data),
            IdentityValidationDataFragment.TAG
        )
    }

    override fun onManualDataEnter() {
        // Null means there is no scanned document, so the data screen starts empty for manual
        // entry.
        replaceFragment(IdentityValidationDataFragment.newInstance(null), IdentityValidationDataFragment.TAG)
    }

    override fun onValidationFinish() {
        supportFragmentManager.popBackStack(LoginFragment.TAG, 0)
    }

    override fun onLoggedIn() {
        // finish removes onboarding, so pressing back from MainActivity does not return here.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
