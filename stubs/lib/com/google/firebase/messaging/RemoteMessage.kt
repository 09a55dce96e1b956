/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (not served here), built from a message's
 * Bundle: the "gcm.notification.title" and "gcm.notification.body" entries make the notification,
 * every other entry not starting with "gcm." or "google." is a data entry.
 */
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(bundle: Bundle) {

    val data: Map<String, String> = bundle.keySet()
        .filterNot { it.startsWith("gcm.") || it.startsWith("google.") }
        .mapNotNull { key -> bundle.getString(key)?.let { key to it } }
        .toMap()

    val notification: Notification? =
        if (bundle.keySet().any { it.startsWith("gcm.notification.") })
            Notification(bundle.getString("gcm.notification.title"), bundle.getString("gcm.notification.body"))
        else null

    class Notification(val title: String?, val body: String?)
}
