/*
 * Returns the device's last known position, or (0, 0). With fine or coarse permission it takes the
 * first enabled provider that has a cached fix. Without permission it asks through
 * AppPermissionHelper while BaseActivity.showLocationPermissions is true. It still returns (0, 0)
 * in that case, because the answer comes later.
 */
package ru.meltavan.customerclient.classes.GeoLocation

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import ru.meltavan.customerclient.base.BaseActivity
import ru.meltavan.customerclient.classes.App
import ru.meltavan.customerclient.classes.Helpers.AppPermissionHelper
import ru.meltavan.customerclient.common.LatLong

object LocationService {
    @JvmStatic
    fun me() = this

    fun getLocation(): LatLong {
        val context = App.context
        if (listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                        .any { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }) {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            manager.getProviders(true).firstNotNullOfOrNull { manager.getLastKnownLocation(it) }?.let { return LatLong(it.latitude, it.longitude) }
        } else if (BaseActivity.showLocationPermissions) {
            AppPermissionHelper.requestLocationPermissions()
        }
        return LatLong(0.0, 0.0)
    }
}
