// Stand-in for Google Maps (a renderer): a plain view whose map keeps only the lines on it and the camera's bounds.
package com.google.android.gms.maps

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

class GoogleMap {
    val polylines = ArrayList<Polyline>()
    var cameraBounds: LatLngBounds? = null

    fun addPolyline(options: PolylineOptions) = Polyline(polylines, options.points).also { polylines.add(it) }

    fun moveCamera(update: CameraUpdate) {
        cameraBounds = update.bounds
    }
}

class CameraUpdate(val bounds: LatLngBounds)

object CameraUpdateFactory {
    /**
     * Padding is dropped here, unlike Google Maps, which insets the bounds by it.
     */
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate(bounds)
}

fun interface OnMapReadyCallback {
    fun onMapReady(map: GoogleMap)
}

class MapView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val map = GoogleMap()

    fun getMapAsync(callback: OnMapReadyCallback) = callback.onMapReady(map)
}
