/*
 * Stand-in for Google Play services' LocationCallback (the device has no Google Play services):
 * told of each location the platform LocationManager reports.
 */
package com.google.android.gms.location

open class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult) {}
}
