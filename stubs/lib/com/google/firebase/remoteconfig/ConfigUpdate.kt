/*
 * Stand-in for Firebase Remote Config's ConfigUpdate (not served here): the keys whose template
 * value differs from the active one, as handed to a ConfigUpdateListener.
 */
package com.google.firebase.remoteconfig

class ConfigUpdate(val updatedKeys: Set<String>)
