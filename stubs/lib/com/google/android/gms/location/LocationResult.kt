/*
 * Stand-in for Google Play services' LocationResult (the device has no Google Play services):
 * one location reported by the platform LocationManager.
 */
package com.google.android.gms.location

import android.location.Location

class LocationResult(val lastLocation: Location?)
