/*
 * Checks how the launch screens react to remote configuration, and the buttons that copy Firebase
 * ids. `FirebaseJobs.publish` writes a modified copy of `stubs/remote-config.json` to a temp file
 * and points the `prestadores.remoteConfig` system property at it before the app launches. The
 * `@After` reset clears that property, so the next test reads the stock template. FirebaseJobs
 * also holds helpers for other classes: which system buttons show, the blocking update dialog, and
 * signing in.
 */
package ar.org.ixsavio.prestadores

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.EditText
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AlertDialogFragment
import ar.org.ixsavio.prestadores.ui.fragments.onboardingFragments.LoginFragment
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** J2, J3 and J8 on system selection. */
@RunWith(RobolectricTestRunner::class)
class SelectSystemTest {
    @Before
    fun backend() = App.startBackend()

    @After
    fun template() = FirebaseJobs.reset()

    @Test
    fun onlyTheListedModulesAreOffered() {
        // Only `ome` and `ayc` are active, so in the order OME, IDI, AyC the IDI button is hidden.
        FirebaseJobs.publish("configuration" to """{"active_modules": ["ome", "ayc"]}""")
        val onboarding = App.follow(App.launch())
        assertEquals(listOf(true, false, true), FirebaseJobs.shownSystems(onboarding))
        onboarding.findViewById<View>(R.id.tvAyc).performClick()
        App.settle()
        assertTrue(App.visibleFragments(onboarding).any { it is LoginFragment })
    }

    @Test
    fun anOutdatedVersionMustUpdate() {
        // Publishing a disrupted version must make the launch show the mandatory update.
        FirebaseJobs.publish("disrupted_version_and" to "2.5.97")
        val onboarding = App.follow(App.launch())
        FirebaseJobs.mandatoryUpdate(onboarding)
    }

    @Test
    fun theFirebaseIdsAreCopied() {
        val onboarding = App.follow(App.launch())
        val clipboard = onboarding.getSystemService(ClipboardManager::class.java)
        fun copied() = clipboard.primaryClip?.getItemAt(0)?.text?.toString()
        // The first click and settle leave the clipboard empty. Only the second click copies the
        // messaging token.
        onboarding.findViewById<View>(R.id.fcmToken).performClick()
        App.settle()
        assertNull(copied())
        onboarding.findViewById<View>(R.id.fcmToken).performClick()
        val token = FirebaseMessaging.getInstance().token.result
        assertEquals(token, copied())
        onboarding.findViewById<View>(R.id.iamToken).performClick()
        // Waits for a clip other than the token. It must equal the installation id once that task
        // completes.
        val id = App.until { copied()?.takeIf { it != token } }
        assertEquals(App.until { FirebaseInstallations.getInstance().id.takeIf { it.isComplete } }.result, id)
    }
}

/** What the Firebase-backed jobs' tests share: the config server's template, signing in, what the screens show. */
object FirebaseJobs {
    /** Whether the OME, IDI and AyC buttons show. */
    fun shownSystems(onboarding: Activity) = listOf(R.id.tvOme, R.id.tvIdi, R.id.tvAyc).map { onboarding.findViewById<View>(it).isShown }

    /** Checks the blocking update dialog shown over [activity] and that its button opens the store. */
    fun mandatoryUpdate(activity: Activity) {
        // Waits for the alert, then checks it cannot be cancelled, so back cannot dismiss it.
        val alert = App.until { App.visibleFragments(activity).filterIsInstance<AlertDialogFragment>().firstOrNull() }
        assertTrue(App.texts(activity).contains(activity.getString(R.string.update_app_mandatory_title)))
        assertFalse(alert.isCancelable)
        alert.dialog!!.findViewById<View>(R.id.firstButton).performClick()
        val store = App.next(activity)
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store link names this app's package id.
        assertEquals("market://details?id=ar.org.ixsavio.prestadores", store.dataString)
    }

    /** Signs in through the screens from the launcher; the main screen it opens. */
    fun signIn(system: Int, user: String, password: String): Activity = App.start(OnboardingSteps.signIn(system, user, password))

    /**
     * One temp file serves every `publish` call in the JVM and is deleted on exit. Each publish
     * overwrites it.
     */
    private val template = File.createTempFile("remote-config", ".json").apply { deleteOnExit() }

    /** Publishes stubs/remote-config.json with [changes] as the config server's template, where the stand-in reads it. */
    fun publish(vararg changes: Pair<String, String>) {
        val json = JSONObject(File("stubs/remote-config.json").readText())
        // Values are put as strings, so a JSON array text or "2.5.97" ends up stored as a JSON
        // string, not parsed.
        changes.forEach { json.put(it.first, it.second) }
        template.writeText(json.toString())
        // The property is set only after the file is written, so a launch never reads a
        // half-written template.
        System.setProperty("prestadores.remoteConfig", template.path)
    }

    fun reset() {
        // Clearing the property sends the next launch back to the default configuration.
        System.clearProperty("prestadores.remoteConfig")
    }
}
