/*
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfigException (not served here): a failed
 * fetch of the template.
 */
package com.google.firebase.remoteconfig

import com.google.firebase.FirebaseException

class FirebaseRemoteConfigException(message: String, cause: Throwable) : FirebaseException(message, cause)
