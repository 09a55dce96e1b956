/*
 * Stand-in for Google Play services' LocationRequest (the device has no Google Play services):
 * the interval the platform LocationManager is asked for, and the settings the app makes.
 */
package com.google.android.gms.location

class LocationRequest private constructor() {
    var interval: Long = 3_600_000
    var fastestInterval: Long = 600_000
    var priority: Int = 102

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100

        @JvmStatic
        fun create() = LocationRequest()
    }
}
