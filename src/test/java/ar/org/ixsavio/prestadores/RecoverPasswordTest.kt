/*
 * Walks the password recovery flow of the onboarding screens against the test backend.
 * `askForCode` submits an e-mail, and `enterCode` reads the last code the backend recorded for
 * that address and types it one digit per field. `title` waits for a dialog's text before the test
 * dismisses that dialog with `clickInDialog`. The tests also make the backend expire a code,
 * deliver the new-password reply after the screen is left, and ask for a code for an unknown
 * address or for one that already has an active code.
 */
package ar.org.ixsavio.prestadores

import android.app.Activity
import android.widget.EditText
import ar.org.ixsavio.prestadores.OnboardingSteps.click
import ar.org.ixsavio.prestadores.OnboardingSteps.clickInDialog
import ar.org.ixsavio.prestadores.OnboardingSteps.type
import ar.org.ixsavio.prestadores.interfaces.ForgotPasswordListener
import ar.org.ixsavio.prestadores.ui.activities.MainActivity
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AlertDialogFragment
import ar.org.ixsavio.prestadores.ui.fragments.onboardingFragments.ForgotPassCodeFragment
import ar.org.ixsavio.prestadores.ui.fragments.onboardingFragments.SignUpFragment
import backend.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J7: recovering the password by the code the server mails. */
@RunWith(RobolectricTestRunner::class)
class RecoverPasswordTest {
    @Before
    fun backend() = App.startBackend()

    private fun askForCode(onboarding: Activity, email: String) {
        type(onboarding, R.id.etEmail to email)
        click(onboarding, R.id.btnEnter)
    }

    /** Types the code last mailed to [email] and sends it. */
    private fun enterCode(onboarding: Activity, email: String) {
        // The code is read at call time, so after a resend this returns the new code.
        val code = BackendServer.lastRecoveryCode(email)
        // `substring(i, i + 1)` takes one character per field, so the code needs at least four
        // characters.
        listOf(R.id.tvCodeOne, R.id.tvCodeTwo, R.id.tvCodeThree, R.id.tvCodeFour)
            .forEachIndexed { i, id -> type(onboarding, id to code.substring(i, i + 1)) }
        click(onboarding, R.id.btnEnter)
    }

    /**
     * Returns the shown texts once they include `text`, so the following click acts on that
     * dialog.
     */
    private fun title(onboarding: Activity, text: String) = App.until { App.texts(onboarding).takeIf { text in it } }

    @Test
    fun newPasswordByCodeAfterAnExpiredOne() {
        val email = "rosa.ayc@example.com"
        val onboarding = OnboardingSteps.login(R.id.tvAyc)
        click(onboarding, R.id.tvForgotPassword)
        askForCode(onboarding, email)
        clickInDialog(onboarding, R.id.firstButton)
        // Expiring the code before it is typed makes the server answer with "Código expirado".
        // Accepting that leads to "Código enviado", with a fresh code.
        BackendServer.expireRecoveryCode(email)
        enterCode(onboarding, email)
        title(onboarding, "Código expirado")
        clickInDialog(onboarding, R.id.firstButton)
        title(onboarding, "Código enviado")
        clickInDialog(onboarding, R.id.firstButton)
        // Types the freshly sent code, since `enterCode` reads the latest one.
        enterCode(onboarding, email)
        clickInDialog(onboarding, R.id.firstButton)
        type(onboarding, R.id.etPassword to "renovada1", R.id.etRepeatPassword to "renovada1")
        click(onboarding, R.id.btnEnter)
        clickInDialog(onboarding, R.id.firstButton)
        // Logging in with the new password shows the change reached the backend.
        type(onboarding, R.id.etUser to email, R.id.etPassword to "renovada1")
        click(onboarding, R.id.btnLogin)
        OnboardingSteps.started(onboarding, MainActivity::class.java)
    }

    @Test
    fun aNewPasswordAnsweredAfterTheScreenWasLeftShowsNothing() {
        val email = "marta.idi@example.com"
        val onboarding = OnboardingSteps.login(R.id.tvIdi)
        click(onboarding, R.id.tvForgotPassword)
        askForCode(onboarding, email)
        clickInDialog(onboarding, R.id.firstButton)
        enterCode(onboarding, email)
        clickInDialog(onboarding, R.id.firstButton)
        type(onboarding, R.id.etPassword to "renovada1", R.id.etRepeatPassword to "renovada1")
        // The new-password reply comes after the screen is left, through the activity cast to
        // ForgotPasswordListener. The cast fails if the activity does not implement it.
        onboarding.answerAfterLeaving(R.id.btnEnter) { (onboarding as ForgotPasswordListener).goToSignUp(email) }
        assertTrue(App.visibleFragments(onboarding).none { it is AlertDialogFragment })
    }

    @Test
    fun unknownEmailOffersSignUpAndAnActiveCodeGoesOn() {
        val onboarding = OnboardingSteps.login(R.id.tvIdi)
        click(onboarding, R.id.tvForgotPassword)
        // Mixed case on purpose: the sign-up form must receive the address exactly as typed.
        askForCode(onboarding, "Nadie@Correo2.com.ar")
        title(onboarding, "Usuario inexistente")
        clickInDialog(onboarding, R.id.secondWhiteButton)
        App.until { App.visibleFragments(onboarding).firstOrNull { it is SignUpFragment } }
        assertEquals("Nadie@Correo2.com.ar", onboarding.findViewById<EditText>(R.id.etEmail).text.toString())

        // Back to the recovery form. The first request for this address sends a code, and asking
        // again after going back hits the still active code.
        click(onboarding, R.id.ivBack)
        askForCode(onboarding, "marta.idi@example.com")
        clickInDialog(onboarding, R.id.firstButton)
        click(onboarding, R.id.ivBack)
        askForCode(onboarding, "marta.idi@example.com")
        title(onboarding, "Código activo")
        clickInDialog(onboarding, R.id.firstButton)
        // Accepting "Código activo" goes on to the code screen rather than sending another code.
        App.until { App.visibleFragments(onboarding).firstOrNull { it is ForgotPassCodeFragment } }
    }
}
