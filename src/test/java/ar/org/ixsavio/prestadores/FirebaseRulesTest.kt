/*
 * Checks rules fed by remote configuration and version strings: how Utils compares two version
 * strings, which system buttons the onboarding shows once a configuration is published, and which
 * chat bot entry StorageUtils keeps for the selected module. Each test starts the stub backend
 * first, and the published template is reset after each test, so a configuration pushed by one
 * test does not leak into the next.
 */
package ar.org.ixsavio.prestadores

import ar.org.ixsavio.prestadores.utils.StorageUtils
import ar.org.ixsavio.prestadores.utils.Utils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules the remote configuration jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class FirebaseRulesTest {
    @Before
    fun backend() = App.startBackend()

    /**
     * Runs after every test, so the next one starts from the default template rather than from the
     * last configuration a test published.
     */
    @After
    fun template() = FirebaseJobs.reset()

    @Test
    fun aVersionIsNewerWhenItsFirstDifferentPartIsNumericallyGreater() {
        assertFalse(Utils.compareIsMinorVersionThan("2.5.96", "2.5.96"))
        // Parts compare as numbers, not as text: 100 beats 96 and 10 beats 5, although both sort
        // lower as strings.
        assertTrue(Utils.compareIsMinorVersionThan("2.5.96", "2.5.100"))
        assertTrue(Utils.compareIsMinorVersionThan("2.5.96", "2.10.0"))
        assertFalse(Utils.compareIsMinorVersionThan("2.5.96", "2.4.99"))
        assertFalse(Utils.compareIsMinorVersionThan("2.5.96", "1.9.99"))
        assertTrue(Utils.compareIsMinorVersionThan("2.5.96", "3"))
        assertTrue(Utils.compareIsMinorVersionThan("2.5.96", "2.5.96.1"))
        assertFalse(Utils.compareIsMinorVersionThan("2.5", "2.5.0"))
    }

    @Test
    fun systemSelectionShowsTheModulesTheConfigurationLists() {
        // An empty configuration shows none of the three system buttons.
        FirebaseJobs.publish("configuration" to "")
        val onboarding = App.follow(App.launch())
        assertEquals(listOf(false, false, false), FirebaseJobs.shownSystems(onboarding))
        FirebaseJobs.publish("configuration" to """{"active_modules": ["id"]}""")
        // The new configuration arrives asynchronously, so this waits for the middle button before
        // checking the whole list.
        App.until { FirebaseJobs.shownSystems(onboarding).takeIf { it[1] } }
        assertEquals(listOf(false, true, false), FirebaseJobs.shownSystems(onboarding))
    }

    @Test
    fun theChatBotIsTheEntryOfTheHomesModule() {
        val context = RuntimeEnvironment.getApplication()
        StorageUtils.setChatBotOme(context)
        assertFalse(StorageUtils.showChatBotIcon(context))
        // Two entries share the ayc module; the message expected below shows that the first of
        // them is the one kept.
        StorageUtils.setChatBotJson(
            """[{"module": "idi", "values": {"phone": "1", "message": "a"}}, {"module": "ayc", "values": {"phone": "2", "message": "b"}},
               {"module": "ayc", "values": {"phone": "3", "message": "c"}}, {"module": "ome", "values": null}]""", context)
        StorageUtils.setChatBotIdi(context)
        assertEquals("1", StorageUtils.getChatBotData(context)!!.phone)
        StorageUtils.setChatBotAyC(context)
        assertEquals("b", StorageUtils.getChatBotData(context)!!.message)
        StorageUtils.setChatBotOme(context)
        assertFalse(StorageUtils.showChatBotIcon(context))
    }
}
