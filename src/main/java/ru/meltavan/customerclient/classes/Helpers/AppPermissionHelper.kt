/*
 * Requests both location permissions, with request code 1, on the UI thread of the stored
 * activity. When no activity is stored, nothing happens.
 */
package ru.meltavan.customerclient.classes.Helpers

import android.Manifest
import android.app.Activity

object AppPermissionHelper {
    @JvmField
    var activity: Activity? = null

    fun requestLocationPermissions() {
        activity?.let {
            it.runOnUiThread { it.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 1) }
        }
    }
}
