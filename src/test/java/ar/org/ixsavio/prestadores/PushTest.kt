/*
 * Checks the messaging service and the notification permission under Robolectric. The first two
 * tests hand a MESSAGING_EVENT intent straight to the service and inspect the single notification
 * posted to the shadow NotificationManager, including the intent saved in its PendingIntent. The
 * third test signs in, answers the POST_NOTIFICATIONS request with a denial, and follows the
 * resulting dialog to the system settings.
 */
package ar.org.ixsavio.prestadores

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import ar.org.ixsavio.prestadores.notifications.PamiFirebaseMessagingService
import ar.org.ixsavio.prestadores.ui.activities.SplashActivity
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AlertDialogFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J9 and J14: push notifications and the permission to show them. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Before
    fun backend() = App.startBackend()

    @Test
    fun aPushNotificationOpensTheAppWithItsData() {
        // The `gcm.notification` extras give the message a notification part with a title and
        // body, while `type` and `value` travel as plain data.
        val message = Intent("com.google.firebase.MESSAGING_EVENT")
            .putExtra("type", "url").putExtra("value", "https://www.example.org/novedades")
            .putExtra("gcm.notification.title", "Novedades").putExtra("gcm.notification.body", "Conocé lo nuevo")
        // `startCommand` delivers the intent to the service's `onStartCommand`, as a message
        // arriving from Firebase would.
        Robolectric.buildService(PamiFirebaseMessagingService::class.java, message).create().startCommand(0, 1)
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // `single()` fails unless exactly one notification was posted.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("fcm_default_channel", notification.channelId)
        assertEquals("Novedades", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Conocé lo nuevo", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The saved intent is what tapping would start. It must target the splash activity, and
        // the activity after it must carry the URL from `value` as its data.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
        assertEquals("https://www.example.org/novedades", App.next(App.start(tap)).dataString)
    }

    @Test
    fun aDataOnlyPushIsNotifiedToo() {
        // This message has data extras only, no notification keys, yet a notification must still
        // be posted and its tap intent must keep `type`.
        val message = Intent("com.google.firebase.MESSAGING_EVENT").putExtra("type", "update_app")
        Robolectric.buildService(PamiFirebaseMessagingService::class.java, message).create().startCommand(0, 1)
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val tap = shadowOf(shadowOf(manager).allNotifications.single().contentIntent).savedIntent
        assertEquals("update_app", tap.getStringExtra("type"))
    }

    @Test
    fun aDeniedNotificationPermissionLeadsToTheAppSettings() {
        val main = FirebaseJobs.signIn(R.id.tvOme, "PRESTADOR1", "ome1234")
        // Sign-in has to have requested the notification permission. Its request code and
        // permissions are fed back with PERMISSION_DENIED, as the user refusing would.
        val request = shadowOf(main).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        App.settle()
        assertTrue(App.texts(main).contains(main.getString(R.string.notifications_manual_permission)))
        // The first button of the single alert opens the detail settings page for this app's
        // package.
        App.visibleFragments(main).filterIsInstance<AlertDialogFragment>().single().dialog!!.findViewById<View>(R.id.firstButton).performClick()
        val settings = App.next(main)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:ar.org.ixsavio.prestadores", settings.dataString)
    }
}
