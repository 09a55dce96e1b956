/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (not served here): the registration
 * token is made once per installation, kept in the app's "firebase_messaging" preferences and,
 * when new, handed to the app's messaging service (onNewToken) as the platform would.
 */
package com.google.firebase.messaging

import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID

class FirebaseMessaging private constructor() {

    val token: Task<String>
        get() {
            val context = FirebaseApp.getInstance().applicationContext
            val preferences = context.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE)
            val token = preferences.getString("token", null)
                ?: "${UUID.randomUUID()}:${UUID.randomUUID()}".also {
                    preferences.edit().putString("token", it).apply()
                    sendNewToken(context, it)
                }
            return Tasks.forResult(token)
        }

    private fun sendNewToken(context: Context, token: String) {
        val event = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(context.packageName)
        context.packageManager.queryIntentServices(event, 0).forEach {
            context.startService(
                Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                    .setClassName(it.serviceInfo.packageName, it.serviceInfo.name)
                    .putExtra(FirebaseMessagingService.EXTRA_TOKEN, token)
            )
        }
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
