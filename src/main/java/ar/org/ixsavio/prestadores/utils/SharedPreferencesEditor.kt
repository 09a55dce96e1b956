/*
 * Reads and writes string values in one SharedPreferences file per prefix. A missing key reads as
 * the given default, an empty string unless told otherwise.
 */
package ar.org.ixsavio.prestadores.utils

import android.content.Context

class SharedPreferencesEditor(context: Context, prefix: String) {
    private val preferences = context.getSharedPreferences(prefix, Context.MODE_PRIVATE)

    fun valueForKey(key: String, default: String = ""): String = preferences.getString(key, default) ?: default

    fun setValueForKey(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }
}
