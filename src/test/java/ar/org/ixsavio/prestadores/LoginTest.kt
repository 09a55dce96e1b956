package ar.org.ixsavio.prestadores

import android.widget.EditText
import ar.org.ixsavio.prestadores.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J4: signing in through the screens. */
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
        val intent = App.until { shadowOf(onboarding).peekNextStartedActivity() }
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
    }
}
