/*
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (not served here): the
 * settings the app builds with remoteConfigSettings { minimumFetchIntervalInSeconds = ... }.
 */
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings(val minimumFetchIntervalInSeconds: Long) {

    class Builder {
        var minimumFetchIntervalInSeconds: Long = 43200

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}
