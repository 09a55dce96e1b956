/*
 * Robolectric tests of the home-visit flow, run once per Module value. startVisit opens a recent
 * affiliate, confirms, grants fine location, and asks to start both before and after a simulated
 * GPS fix. It returns the running visit screen, which the tests check for its timer and stored
 * location, its reopening and its finishing. Further tests cover a start from a recreated list and
 * the path after the location permission is denied.
 */
package ar.org.ixsavio.prestadores

import android.Manifest
import android.app.Activity
import android.app.Application
import android.location.Location
import android.content.pm.PackageManager
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import ar.org.ixsavio.prestadores.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J31-J33 in IDI and AyC: starting a home visit at the current location, returning to it, finishing it. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class VisitTest(private val module: Module) {
    /**
     * Each Module becomes a one-element argument array, the form the parameterized runner passes
     * to the constructor; {0} names each run after its module.
     */
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun modules() = Module.values().map { arrayOf<Any>(it) }
    }

    @Before
    fun backend() = App.startBackend()

    @Test
    fun startsAtTheLocationFixAndShowsTheTimer() {
        val visit = startVisit(module.home().get())
        assertTrue(visit.text(R.id.tvStartingTime).matches(Regex("\\d\\d:\\d\\d hs")))
        App.settle(1100)
        assertTrue(visit.text(R.id.tvProgressTime).matches(Regex("\\d\\d:\\d\\d:\\d\\d hs")))
        // The stored visit keeps the latitude of the fix simulated in startVisit; the trailing
        // comma makes -34.6 match only as the whole value.
        assertTrue(module.storedVisit(context).toString().contains("latitud=-34.6,"))
    }

    @Test
    fun comingBackToTheMainScreenReopensTheRunningVisit() {
        val home = module.home()
        val started = startVisit(home.get()).text(R.id.tvStartingTime)
        home.pause().stop()
        home.restart().resume()
        App.settle()
        val visit = App.follow(home.get())
        // The alert must show the starting time captured before the home was stopped, so the
        // reopened screen is the same visit, not a new one.
        visit.await(string(R.string.alert_visit_course_msg), string(R.string.visit_running_title), started)
    }

    @Test
    fun finishingShowsTheFinishedDialogThenGoesBack() {
        val visit = startVisit(module.home().get())
        visit.view<View>(R.id.btnStop).performClick()
        App.settle()
        visit.tap(string(R.string.visit_alert_accept))
        visit.await(string(R.string.visit_alert_finished))
        assertNull(module.storedVisit(context))
        visit.tap(string(R.string.dialog_accept))
        assertTrue(visit.isFinishing)
    }

    @Test
    fun aRecreatedAffiliatesListStillStartsTheVisitForItsCompany() {
        val home = module.home()
        home.get().affiliates()
        val main = home.recreate().get()
        App.settle()
        main.tap("Juan Pérez")
        main.tap(string(R.string.start_visit_alert_confirm))
        val visit = App.next(main).extras!!.get("visit").toString()
        // The list was opened for the company with CUIT 30-71111111-1, so even after the
        // recreation the started visit must carry that cuit together with the affiliate's name.
        assertTrue(visit, visit.contains("cuit=30-71111111-1,") && visit.contains("afiliadoNombre=Juan Pérez,"))
    }

    @Test
    fun aDeniedLocationOffersTheSettingsWithoutAskingAgainOnItsReturn() {
        val main = module.home().get()
        main.affiliates().tap("Juan Pérez")
        main.tap(string(R.string.start_visit_alert_confirm))
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(module.visitActivity as Class<Activity>, App.next(main)).setup()
        App.settle()
        val request = shadowOf(screen.get()).lastRequestedPermission
        screen.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // This resume follows the system's own request, so no new request may appear and the
        // settings alert must show exactly once.
        screen.pause().resume() // back from the system's request
        App.settle()
        assertSame(request, shadowOf(screen.get()).lastRequestedPermission)
        assertEquals(1, App.texts(screen.get()).count { it == string(R.string.alert_permission_settings) })
        screen.pause().resume() // back from elsewhere: asked again
        assertNotSame(request, shadowOf(screen.get()).lastRequestedPermission)
    }

    /** Recent affiliate → confirm → the visit screen; start before a fix (the waiting alert), then after one. */
    private fun startVisit(main: MainActivity): Activity {
        main.affiliates().tap("Juan Pérez")
        main.tap(string(R.string.start_visit_alert_confirm))
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val visit = App.follow(main)
        assertEquals(module.visitActivity, visit.javaClass)
        // Before any fix, pressing btnStop only brings the waiting-location alert; the second
        // press, after simulateLocation, starts the visit.
        visit.view<View>(R.id.btnStop).performClick()
        App.settle()
        visit.await(string(R.string.waiting_location))
        visit.tap(string(R.string.dialog_accept))
        val manager = context.getSystemService(LocationManager::class.java)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -34.6
            longitude = -58.4
            time = System.currentTimeMillis()
        })
        visit.view<View>(R.id.btnStop).performClick()
        visit.await(string(R.string.visit_running_title), string(R.string.button_visit_stop), "Juan Pérez")
        return visit
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
}
