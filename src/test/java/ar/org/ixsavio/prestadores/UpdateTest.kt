/*
 * Robolectric tests of the outdated-version block and of the update and chat-bot buttons on each
 * home. A test signs in through FirebaseJobs, changes the Remote Config template with
 * FirebaseJobs.publish while the screen is open, and checks what is shown and the Intent each
 * click starts. FirebaseJobs.reset runs after every test to restore the template.
 */
package ar.org.ixsavio.prestadores

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J3 on the main screen, J15 and J16 on each home. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @Before
    fun backend() = App.startBackend()

    @After
    fun template() = FirebaseJobs.reset()

    @Test
    fun theMainScreenBlocksAnOutdatedVersion() {
        val main = FirebaseJobs.signIn(R.id.tvOme, "PRESTADOR1", "ome1234")
        // Published only after the main screen is up, so the block has to follow a change seen
        // while that screen is open.
        FirebaseJobs.publish("disrupted_version_and" to "2.6.0")
        FirebaseJobs.mandatoryUpdate(main)
    }

    @Test
    fun omeHomeOffersTheUpdateAndTheChatBot() {
        val main = homeOffersTheUpdateAndTheChatBot(R.id.tvOme, "PRESTADOR1", "ome1234", "5491100000001")
        val store = ComponentName("org.example.store", "Store")
        shadowOf(main.packageManager).addActivityIfNotPresent(store)
        shadowOf(main.packageManager).addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("market")
        })
        // With activity checks on, only the registered market handler resolves, so the bot button
        // is expected to lead to the store page for WhatsApp rather than to a whatsapp: link.
        shadowOf(main.application).checkActivities(true)
        main.findViewById<View>(R.id.btnWaBot).performClick()
        assertEquals("market://details?id=com.whatsapp", App.next(main).dataString)
    }

    @Test
    fun idiHomeOffersTheUpdateAndTheChatBot() {
        homeOffersTheUpdateAndTheChatBot(R.id.tvIdi, "marta.idi@example.com", "idi1234", "5491100000002")
    }

    @Test
    fun aycHomeOffersTheUpdateAndTheChatBot() {
        homeOffersTheUpdateAndTheChatBot(R.id.tvAyc, "rosa.ayc@example.com", "ayc1234", "5491100000003")
    }

    @Test
    fun aycHomeLeavesNoConfigListenerBehindAfterSeveralResumes() {
        val home = Module.AYC.home()
        home.pause().resume().pause().resume()
        home.pause().stop().destroy()
        FirebaseJobs.publish("whatsapp_bot" to "[]")
        App.settle(1500)
    }

    /** Signed in with the current version and no chat bot; then the server publishes a newer version and the bots. */
    private fun homeOffersTheUpdateAndTheChatBot(system: Int, user: String, password: String, phone: String): Activity {
        FirebaseJobs.publish("whatsapp_bot" to "[]")
        val main = FirebaseJobs.signIn(system, user, password)
        val update = main.findViewById<View>(R.id.btnUpdateApp)
        val bot = main.findViewById<View>(R.id.btnWaBot)
        // Before the newer version is published, only the up-to-date notice shows, and both the
        // update and the bot buttons start hidden.
        assertEquals(listOf(true, false, false), listOf(main.findViewById<View>(R.id.updatedApp), update, bot).map { it.isShown })
        FirebaseJobs.publish("last_version_and" to "2.5.100")
        App.until { bot.takeIf { it.isShown && update.isShown } }
        assertFalse(main.findViewById<View>(R.id.updatedApp).isShown)
        update.performClick()
        assertEquals("market://details?id=ar.org.ixsavio.prestadores", App.next(main).dataString)
        bot.performClick()
        assertEquals("whatsapp://send?phone=$phone&text=Hola", App.next(main).dataString)
        return main
    }
}
