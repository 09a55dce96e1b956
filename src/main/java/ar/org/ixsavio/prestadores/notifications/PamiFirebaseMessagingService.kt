/*
 * Turns incoming push messages that carry a data payload into a system notification whose tap
 * opens SplashActivity. onMessageReceived drops messages with empty data and hands the rest to
 * sendNotification. That method copies the payload's "type" and "value" entries into the launch
 * intent and builds the notification from the message's title and body. It then makes sure the
 * channel exists on Android O and later, and posts the notification. New registration tokens are
 * only logged.
 */
package ar.org.ixsavio.prestadores.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.ui.activities.SplashActivity
import ar.org.ixsavio.prestadores.utils.Constants
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class PamiFirebaseMessagingService : FirebaseMessagingService() {
    private val TAG = "FCM Messages"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data)
            sendNotification(remoteMessage)
        }
    }

    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")
    }

    private fun sendNotification(remoteMessage: RemoteMessage) {
        val intent = Intent(this, SplashActivity::class.java)
        // SplashActivity reads these two extras to choose where to route; a missing key is stored
        // as a null extra.
        intent.putExtra(Constants.FCM_TYPE, remoteMessage.data[Constants.FCM_TYPE])
        intent.putExtra(Constants.FCM_VALUE, remoteMessage.data[Constants.FCM_VALUE])
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one
        // PendingIntent, so its extras are overwritten by the latest message's type and value.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setLargeIcon(BitmapFactory.decodeResource(baseContext.resources, R.mipmap.ic_launcher))
            .setContentTitle(remoteMessage.notification?.title)
            .setContentText(remoteMessage.notification?.body)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Calling createNotificationChannel again with the same CHANNEL_ID does not add a
            // second channel.
            val channel = NotificationChannel(
                CHANNEL_ID,
                "Channel human readable title", NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
        }
        // The notification id is always 0, so each new message replaces the one already shown
        // instead of adding another.
        notificationManager.notify(0, notificationBuilder.build())
    }

    companion object {
        private const val CHANNEL_ID = "fcm_default_channel"
    }
}
