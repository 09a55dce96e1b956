/*
 * Robolectric tests of the launch routing. Each test launches through App.launch, optionally with
 * the type and value extras a notification carries, and checks the Intent that App.next returns.
 * With nothing stored that Intent leads to OnboardingActivity, and once a user is stored it leads
 * to MainActivity carrying the extras. For update_app and for a web url it is a VIEW intent.
 */
package ar.org.ixsavio.prestadores

import android.content.Intent
import ar.org.ixsavio.prestadores.model.UserOme
import ar.org.ixsavio.prestadores.ui.activities.MainActivity
import ar.org.ixsavio.prestadores.ui.activities.OnboardingActivity
import ar.org.ixsavio.prestadores.utils.StorageUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J1: the launcher activity routes by the notification extras and the stored login. */
@RunWith(RobolectricTestRunner::class)
class SplashTest {
    @Before
    fun backend() = App.startBackend()

    @Test
    fun nothingStoredGoesToOnboarding() {
        assertEquals(OnboardingActivity::class.java.name, App.next(App.launch()).component!!.className)
    }

    @Test
    fun storedLoginGoesToMainWithTheExtras() {
        // Storing a user first is what moves the route from onboarding to MainActivity; the mailto
        // value is forwarded as extras, not opened like the https url in webUrlOpensTheBrowser.
        StorageUtils.setUser(UserOme("PRESTADOR1", "Ana", "Gómez", "20123456789"), RuntimeEnvironment.getApplication())
        val intent = App.next(App.launch("type" to "url", "value" to "mailto:x@example.org"))
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals("url", intent.getStringExtra("type"))
        assertEquals("mailto:x@example.org", intent.getStringExtra("value"))
    }

    @Test
    fun updateAppOpensTheStore() {
        val intent = App.next(App.launch("type" to "update_app"))
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market", intent.data!!.scheme)
    }

    @Test
    fun webUrlOpensTheBrowser() {
        val intent = App.next(App.launch("type" to "url", "value" to "https://www.example.org/"))
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://www.example.org/", intent.dataString)
    }
}
