/*
 * Stand-in for Google Play services' LocationServices (the device has no Google Play services):
 * hands out a FusedLocationProviderClient that works on the platform LocationManager.
 */
package com.google.android.gms.location

import android.content.Context

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)
}
