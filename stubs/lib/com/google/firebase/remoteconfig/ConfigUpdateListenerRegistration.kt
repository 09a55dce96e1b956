/*
 * Stand-in for Firebase Remote Config's ConfigUpdateListenerRegistration (not served here):
 * remove() unregisters the listener it was returned for.
 */
package com.google.firebase.remoteconfig

interface ConfigUpdateListenerRegistration {
    fun remove()
}
