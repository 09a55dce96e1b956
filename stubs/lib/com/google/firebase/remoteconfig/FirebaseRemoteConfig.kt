/*
 * Stand-in for Firebase Remote Config (not served here): the config server's template is the JSON
 * file named by the system property "prestadores.remoteConfig" (default stubs/remote-config.json),
 * an object of key -> string value. Fetching reads that file; activate() makes the fetched values
 * the ones getString returns. While a ConfigUpdateListener is registered, the real-time connection
 * fetches on registration and then every second, and whenever a fetch finds a template that
 * differs from the last one fetched, every registered listener is told the keys whose fetched
 * value differs from the active one.
 * There is one instance per FirebaseApp, the default app's being the one the app uses.
 */
package com.google.firebase.remoteconfig

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.json.JSONObject
import java.io.File

class FirebaseRemoteConfig private constructor() {

    private var fetched: Map<String, String> = emptyMap()
    private var active: Map<String, String> = emptyMap()
    private val listeners = mutableListOf<ConfigUpdateListener>()
    private val handler = Handler(Looper.getMainLooper())
    private val realtime = object : Runnable {
        override fun run() {
            if (listeners.isEmpty()) return
            try {
                fetch()
            } catch (e: Exception) {
                listeners.toList().forEach { it.onError(FirebaseRemoteConfigException("Fetch failed", e)) }
            }
            handler.postDelayed(this, 1000)
        }
    }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> =
        Tasks.forResult(null)

    fun fetchAndActivate(): Task<Boolean> {
        val source = TaskCompletionSource<Boolean>()
        Handler(Looper.getMainLooper()).post {
            try {
                fetch()
                source.setResult(activateFetched())
            } catch (e: Exception) {
                source.setException(FirebaseRemoteConfigException("Fetch failed", e))
            }
        }
        return source.task
    }

    fun activate(): Task<Boolean> = Tasks.forResult(activateFetched())

    fun getString(key: String): String = active[key] ?: ""

    fun addOnConfigUpdateListener(listener: ConfigUpdateListener): ConfigUpdateListenerRegistration {
        if (listeners.isEmpty()) {
            handler.removeCallbacks(realtime)
            handler.postDelayed(realtime, 1000)
        }
        listeners.add(listener)
        try {
            fetch()
        } catch (e: Exception) {
            Handler(Looper.getMainLooper()).post {
                listener.onError(FirebaseRemoteConfigException("Fetch failed", e))
            }
        }
        return object : ConfigUpdateListenerRegistration {
            override fun remove() {
                listeners.remove(listener)
            }
        }
    }

    private fun fetch() {
        val template = readTemplate()
        if (template == fetched) return
        fetched = template
        val updatedKeys = (fetched.keys + active.keys).filter { fetched[it] != active[it] }.toSet()
        if (updatedKeys.isEmpty()) return
        listeners.toList().forEach { listener ->
            Handler(Looper.getMainLooper()).post { listener.onUpdate(ConfigUpdate(updatedKeys)) }
        }
    }

    private fun activateFetched(): Boolean {
        val changed = active != fetched
        active = fetched
        return changed
    }

    private fun readTemplate(): Map<String, String> {
        val path = System.getProperty("prestadores.remoteConfig", "stubs/remote-config.json")
        val json = JSONObject(File(path).readText())
        return json.keys().asSequence().associateWith { json.getString(it) }
    }

    companion object {
        private var app: FirebaseApp? = null
        private lateinit var instance: FirebaseRemoteConfig

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig {
            val current = FirebaseApp.getInstance()
            if (current !== app) {
                app = current
                instance = FirebaseRemoteConfig()
            }
            return instance
        }
    }
}
