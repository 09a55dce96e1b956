/*
 * Drives the sign-up form for IDI and AyC against the test backend. `signUpScreen` opens sign-up
 * from the login screen and then the add-company dialog. Each test fills that dialog, then the
 * form, and `signInAfterSignUp` accepts the success alert and logs in with the e-mail the login
 * screen fills in. The IDI test walks through each refusal in the order the checks fire, fixing
 * one field at a time.
 */
package ar.org.ixsavio.prestadores

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import ar.org.ixsavio.prestadores.OnboardingSteps.click
import ar.org.ixsavio.prestadores.OnboardingSteps.clickInDialog
import ar.org.ixsavio.prestadores.OnboardingSteps.error
import ar.org.ixsavio.prestadores.OnboardingSteps.inDialog
import ar.org.ixsavio.prestadores.OnboardingSteps.type
import ar.org.ixsavio.prestadores.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** J6: signing up, then signing in with the new account. */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {
    @Before
    fun backend() = App.startBackend()

    private fun signUpScreen(system: Int): Activity {
        val onboarding = OnboardingSteps.login(system)
        click(onboarding, R.id.tvSignup)
        // The form has to finish loading before the add-company button is used.
        OnboardingSteps.awaitLoaded(onboarding)
        click(onboarding, R.id.btnAddCompany)
        return onboarding
    }

    /** Accepts the success alert and signs in with the e-mail the login screen offers. */
    private fun signInAfterSignUp(onboarding: Activity, email: String, password: String) {
        clickInDialog(onboarding, R.id.firstButton)
        // The login screen must already hold the newly registered e-mail.
        assertEquals(email, onboarding.findViewById<EditText>(R.id.etUser).text.toString())
        type(onboarding, R.id.etPassword to password)
        click(onboarding, R.id.btnLogin)
        OnboardingSteps.started(onboarding, MainActivity::class.java)
    }

    @Test
    fun idiSignUpWithServiceAndNumberAfterTheChecks() {
        val onboarding = signUpScreen(R.id.tvIdi)
        val cuit = inDialog<EditText>(onboarding, R.id.etCuit)
        // A 10-digit CUIT gives the length error on the field. The 11-digit one passes to the
        // service type check, which answers with a toast.
        cuit.setText("3071111111")
        clickInDialog(onboarding, R.id.btnAdd)
        assertEquals(onboarding.getString(R.string.error_cuit_length), cuit.error.toString())
        cuit.setText("30711111111")
        clickInDialog(onboarding, R.id.btnAdd)
        assertEquals("Seleccione el tipo de servicio", ShadowToast.getTextOfLatestToast())
        // Picking position 1 of the spinner satisfies the service check, so the company is added
        // and Register becomes enabled.
        inDialog<Spinner>(onboarding, R.id.spTypes).setSelection(1)
        clickInDialog(onboarding, R.id.btnAdd)
        assertTrue(onboarding.findViewById<View>(R.id.btnRegister).isEnabled)

        // Clicks Register and expects `message` as the error of `field`.
        fun registerRefused(field: Int, message: Int) {
            click(onboarding, R.id.btnRegister)
            assertEquals(onboarding.getString(message), error(onboarding, field))
        }
        // Checks run in order: an empty e-mail, then "nueva.idi" without an @, then an empty
        // password, then the 7-character "corta12", then repeated passwords that differ.
        registerRefused(R.id.etEmail, R.string.error_mandatory_field)
        type(onboarding, R.id.etEmail to "nueva.idi")
        registerRefused(R.id.etEmail, R.string.error_email_format)
        type(onboarding, R.id.etEmail to "nueva.idi@example.com")
        registerRefused(R.id.etPassword, R.string.error_mandatory_field)
        type(onboarding, R.id.etPassword to "corta12")
        registerRefused(R.id.etPassword, R.string.error_password_too_short)
        type(onboarding, R.id.etPassword to "segura123", R.id.etRepeatPassword to "segura124", R.id.etNumber to "MN 5521")
        registerRefused(R.id.etRepeatPassword, R.string.error_passwords_not_equals)
        type(onboarding, R.id.etRepeatPassword to "segura123")
        click(onboarding, R.id.btnRegister)
        signInAfterSignUp(onboarding, "nueva.idi@example.com", "segura123")
    }

    @Test
    fun aycCarerSignUp() {
        val onboarding = signUpScreen(R.id.tvAyc)
        inDialog<EditText>(onboarding, R.id.etCuit).setText("30733333333")
        // For AyC, checking the service box replaces the spinner, and the form needs no number.
        inDialog<CheckBox>(onboarding, R.id.cbSelectService).isChecked = true
        clickInDialog(onboarding, R.id.btnAdd)
        type(onboarding, R.id.etEmail to "nuevo.ayc@example.com", R.id.etPassword to "cuidado123", R.id.etRepeatPassword to "cuidado123")
        click(onboarding, R.id.btnRegister)
        signInAfterSignUp(onboarding, "nuevo.ayc@example.com", "cuidado123")
    }
}
