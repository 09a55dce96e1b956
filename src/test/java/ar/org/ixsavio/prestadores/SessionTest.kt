/*
 * Exercises what happens to a stored session when the app is launched again, against the test
 * backend. Each test signs in through the onboarding screens, then relaunches the app. Some only
 * check which home fragment shows. Others restart the backend, replace it with an HTML-only HTTP
 * server, stop it, or expire its tokens, then check that the session ends, the generic error or
 * offline warning shows, or the token is renewed.
 */
package ar.org.ixsavio.prestadores

import ar.org.ixsavio.prestadores.OnboardingSteps.click
import ar.org.ixsavio.prestadores.OnboardingSteps.clickInDialog
import ar.org.ixsavio.prestadores.OnboardingSteps.type
import ar.org.ixsavio.prestadores.ui.activities.OnboardingActivity
import ar.org.ixsavio.prestadores.ui.fragments.aycFragments.HomeAyCFragment
import ar.org.ixsavio.prestadores.ui.fragments.idiFragments.HomeIdiFragment
import ar.org.ixsavio.prestadores.ui.fragments.omeFragments.HomeOmeFragment
import ar.org.ixsavio.prestadores.ui.fragments.onboardingFragments.IdentityValidationFragment
import ar.org.ixsavio.prestadores.utils.StorageUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI

/** J10, J12, J13, J17, J34: the session around the homes. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    @Before
    fun backend() = App.startBackend()

    @Test
    fun homeFollowsTheStoredSystem() {
        // Each triple holds the system button, the account and the home fragment the relaunch must
        // show.
        val accounts = listOf(
            Triple(R.id.tvIdi, "marta.idi@example.com" to "idi1234", HomeIdiFragment::class.java),
            Triple(R.id.tvAyc, "rosa.ayc@example.com" to "ayc1234", HomeAyCFragment::class.java),
            Triple(R.id.tvOme, "PRESTADOR1" to "ome1234", HomeOmeFragment::class.java))
        for ((system, account, home) in accounts) {
            OnboardingSteps.signIn(system, account.first, account.second)
            val main = App.follow(App.launch())
            assertTrue(App.visibleFragments(main).any { home.isInstance(it) })
            // Closing and logging out leaves no session for the next account's sign-in.
            App.close(main)
            StorageUtils.logOut(main)
        }
    }

    @Test
    fun logOutFromIdentityValidation() {
        // This IDI account lands on identity validation, where the log out button is used.
        val main = App.start(OnboardingSteps.signIn(R.id.tvIdi, "pablo.idi@example.com", "idi1234"))
        App.until { App.visibleFragments(main).firstOrNull { it is IdentityValidationFragment } }
        click(main, R.id.btnLogOut)
        clickInDialog(main, R.id.firstButton)
        OnboardingSteps.started(main, OnboardingActivity::class.java)
        assertFalse(StorageUtils.isLogged(main))
    }

    @Test
    fun aSessionTheServerRefusesEndsInOnboarding() {
        OnboardingSteps.signIn(R.id.tvOme, "PRESTADOR1", "ome1234")
        App.startBackend() // a fresh server knows no session: 403
        val main = App.follow(App.launch())
        OnboardingSteps.started(main, OnboardingActivity::class.java)
        assertFalse(StorageUtils.isLogged(main))
    }

    @Test
    fun errorPagesForBodiesGiveTheGenericErrorAndStillEndARefusedSession() {
        OnboardingSteps.signIn(R.id.tvOme, "PRESTADOR1", "ome1234")
        // Reuses the backend's port so that the app, still set to that URL, reaches the HTML
        // server instead.
        val port = URI(App.backend.url()).port
        App.backend.stop()
        // `status` is read on each request, so changing it later changes what the next response
        // sends.
        var status = 500
        val pages = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        pages.createContext("/") { exchange ->
            exchange.responseHeaders.add("Content-Type", "text/html")
            // A length of 0 makes the HttpServer send the body chunked, with whatever length is
            // written.
            exchange.sendResponseHeaders(status, 0)
            exchange.responseBody.use { it.write("<html><body>$status</body></html>".toByteArray()) }
        }
        pages.start()
        try {
            val main = App.follow(App.launch())
            // A 500 response with an HTML body must give the generic error message.
            App.until { App.texts(main).takeIf { main.getString(R.string.generic_error_message) in it } }
            status = 403
            // With 403 served, recreating the main activity must end the session and return to
            // onboarding, even though the body is not JSON.
            OnboardingSteps.started(App.recreate(main), OnboardingActivity::class.java)
        } finally {
            // Stops the server even when an assertion fails, freeing the port.
            pages.stop(0)
        }
    }

    @Test
    fun anUnreachableServerIsTold() {
        val onboarding = OnboardingSteps.login(R.id.tvOme)
        // The backend is stopped only after the login screen is shown, so only the login call
        // fails.
        App.backend.stop()
        type(onboarding, R.id.etUser to "PRESTADOR1", R.id.etPassword to "ome1234")
        click(onboarding, R.id.btnLogin)
        App.until { App.texts(onboarding).takeIf { onboarding.getString(R.string.warning_no_connection_title) in it } }
    }

    @Test
    fun anExpiredTokenIsRenewedAndTheCallRepeated() {
        val home = OnboardingSteps.signIn(R.id.tvIdi, "pablo.idi@example.com", "idi1234")
        val token = StorageUtils.getAccessToken(RuntimeEnvironment.getApplication())
        // The tokens are expired before the relaunch. Reaching identity validation and holding a
        // different stored token shows the token was renewed and the call repeated.
        App.backend.expireTokens()
        val main = App.start(home)
        App.until { App.visibleFragments(main).firstOrNull { it is IdentityValidationFragment } }
        assertNotEquals(token, StorageUtils.getAccessToken(main))
    }
}
