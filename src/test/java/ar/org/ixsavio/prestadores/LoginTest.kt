/*
 * Holds the onboarding steps other test files reuse, and the tests of signing in through the
 * screens. Every step acts on a Robolectric activity and settles the main looper after each click,
 * while results that depend on the backend are waited for with App.until instead of being read at
 * once. signIn chains login, type and click and returns the intent of the MainActivity the
 * onboarding starts, leaving it to callers to launch; started passes over any other intents queued
 * before that one.
 */
package ar.org.ixsavio.prestadores

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import ar.org.ixsavio.prestadores.ui.activities.MainActivity
import ar.org.ixsavio.prestadores.ui.activities.OnboardingActivity
import ar.org.ixsavio.prestadores.ui.fragments.DialogLoadingFragment
import ar.org.ixsavio.prestadores.ui.fragments.onboardingFragments.LoginFragment
import ar.org.ixsavio.prestadores.ui.fragments.onboardingFragments.SelectSystemFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The onboarding steps the sign-in, sign-up, recovery and session tests share. */
object OnboardingSteps {
    /** From the launcher to the login screen of the system whose button is [system]. */
    fun login(system: Int): Activity {
        // Follows the launcher to the onboarding activity it starts, where the system button is
        // then pressed.
        val onboarding = App.follow(App.launch())
        click(onboarding, system)
        return onboarding
    }

    /** Signs in and gives the intent the app starts then (its home, MainActivity). */
    fun signIn(system: Int, user: String, password: String, remember: Boolean = false): Intent {
        val onboarding = login(system)
        type(onboarding, R.id.etUser to user, R.id.etPassword to password)
        // Set in both directions, so remember = false also clears a box that a remembered user
        // left checked.
        onboarding.findViewById<CheckBox>(R.id.cbRememberUser).isChecked = remember
        click(onboarding, R.id.btnLogin)
        // The MainActivity intent is only returned, not launched, so callers choose how to start
        // it.
        return started(onboarding, MainActivity::class.java)
    }

    /**
     * Sets the texts without settling; the click that follows settles the looper.
     */
    fun type(activity: Activity, vararg fields: Pair<Int, String>) =
        fields.forEach { activity.findViewById<EditText>(it.first).setText(it.second) }

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        App.settle()
    }

    /** A view of the dialog open last, once one shows it. */
    fun <T : View> inDialog(activity: Activity, id: Int): T = App.until {
        // Looks through the visible dialog fragments in order and keeps the last shown match, so
        // with stacked dialogs the one added last wins; a null result makes until try again.
        App.visibleFragments(activity).filterIsInstance<DialogFragment>().mapNotNull { it.view?.findViewById<T>(id) }
            .lastOrNull { it.isShown }
    }

    fun clickInDialog(activity: Activity, id: Int) {
        inDialog<View>(activity, id).performClick()
        App.settle()
    }

    fun awaitLoaded(activity: Activity) =
        App.until { App.visibleFragments(activity).none { it is DialogLoadingFragment }.takeIf { it } }

    /** Waits for the activity to start [type], passing over other intents it started. */
    fun started(activity: Activity, type: Class<*>): Intent = App.until {
        // Drains started intents one by one; those of other classes are consumed and lost, and
        // until tries again when the queue runs empty before the wanted one appears.
        generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
    }

    /**
     * Null when the field carries no error.
     */
    fun error(activity: Activity, id: Int) = activity.findViewById<EditText>(id).error?.toString()
}

/** J4 and J5: signing in through the screens. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun backend() = App.startBackend()

    @Test
    fun omeSignInReachesHome() {
        val onboarding = App.follow(App.launch())
        onboarding.findViewById<android.view.View>(R.id.tvOme).performClick()
        App.settle()
        onboarding.findViewById<EditText>(R.id.etUser).setText("prestador1")
        onboarding.findViewById<EditText>(R.id.etPassword).setText("ome1234")
        onboarding.findViewById<android.view.View>(R.id.btnLogin).performClick()
        // peek leaves the intent queued; waiting is needed because the sign-in answer is
        // asynchronous.
        val intent = App.until { shadowOf(onboarding).peekNextStartedActivity() }
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
    }

    @Test
    fun emptyFieldsAndAWrongPasswordAreTold() {
        val onboarding = OnboardingSteps.login(R.id.tvIdi)
        val mandatory = onboarding.getString(R.string.error_mandatory_field)
        OnboardingSteps.click(onboarding, R.id.btnLogin)
        assertEquals(mandatory, OnboardingSteps.error(onboarding, R.id.etUser))
        OnboardingSteps.type(onboarding, R.id.etUser to "marta.idi@example.com")
        OnboardingSteps.click(onboarding, R.id.btnLogin)
        assertEquals(mandatory, OnboardingSteps.error(onboarding, R.id.etPassword))
        OnboardingSteps.type(onboarding, R.id.etPassword to "idi9999")
        OnboardingSteps.click(onboarding, R.id.btnLogin)
        // Both the title and the message of the error dialog must be shown.
        App.until { App.texts(onboarding).takeIf { "Datos incorrectos" in it && "El usuario o la contraseña no son correctos." in it } }
        // No activity was started, so the wrong password kept the user on the login screen.
        assertNull(shadowOf(onboarding).peekNextStartedActivity())
    }

    /** J4 remember-user, with J12's log out from the home button. */
    @Test
    fun theRememberedUserIsOfferedAfterLoggingOut() {
        val main = App.start(OnboardingSteps.signIn(R.id.tvAyc, "rosa.ayc@example.com", "ayc1234", remember = true))
        OnboardingSteps.click(main, R.id.ivLogOut)
        // Presses the log-out dialog's first button, after which the main activity must start the
        // onboarding.
        OnboardingSteps.clickInDialog(main, R.id.firstButton)
        // The onboarding intent started on log out is launched as a new activity, so the login
        // screen reads the remembered user from storage.
        val onboarding = App.start(OnboardingSteps.started(main, OnboardingActivity::class.java))
        OnboardingSteps.click(onboarding, R.id.tvAyc)
        assertEquals("rosa.ayc@example.com", onboarding.findViewById<EditText>(R.id.etUser).text.toString())
        assertTrue(onboarding.findViewById<CheckBox>(R.id.cbRememberUser).isChecked)
    }

    @Test
    fun theLoginScreenOutlivesARecreation() {
        // After recreation the login fragment must be restored rather than the system selection it
        // replaced.
        val onboarding = App.recreate(OnboardingSteps.login(R.id.tvIdi))
        assertTrue(App.visibleFragments(onboarding).any { it is LoginFragment })
        assertTrue(App.visibleFragments(onboarding).none { it is SelectSystemFragment })
    }

    @Test
    fun omeForgotPasswordOpensTheWebPage() {
        val onboarding = OnboardingSteps.login(R.id.tvOme)
        OnboardingSteps.click(onboarding, R.id.tvForgotPassword)
        val intent = App.next(onboarding)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // Only the scheme's prefix is checked, so an http or an https page both pass.
        assertTrue(intent.scheme!!.startsWith("http"))
    }
}
