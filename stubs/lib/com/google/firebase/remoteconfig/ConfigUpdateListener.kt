/*
 * Stand-in for Firebase Remote Config's ConfigUpdateListener (not served here): told of changed
 * template keys, or of a failed fetch.
 */
package com.google.firebase.remoteconfig

interface ConfigUpdateListener {
    fun onUpdate(configUpdate: ConfigUpdate)

    fun onError(error: FirebaseRemoteConfigException)
}
