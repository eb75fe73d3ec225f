// Stand-in for Google Maps (a renderer): points, bounds and lines, kept and never drawn.
package com.google.android.gms.maps.model

class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)

class LatLngBounds(val southwest: LatLng, val northeast: LatLng) {
    class Builder {
        private val points = ArrayList<LatLng>()

        fun include(point: LatLng) = apply { points.add(point) }

        /**
         * Takes a plain min and max of longitudes, unlike Google Maps, whose bounds can span the
         * 180° meridian.
         */
        fun build() = LatLngBounds(LatLng(points.minOf { it.latitude }, points.minOf { it.longitude }),
                LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude }))
    }
}

class PolylineOptions {
    val points = ArrayList<LatLng>()

    fun add(point: LatLng) = apply { points.add(point) }
}

class Polyline(private val map: MutableList<Polyline>, val points: List<LatLng>) {
    fun remove() {
        map.remove(this)
    }
}
