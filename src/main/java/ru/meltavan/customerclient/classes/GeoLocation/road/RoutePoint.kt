/*
 * Mutable latitude and longitude of a route point, zero by default.
 */
package ru.meltavan.customerclient.classes.GeoLocation.road

data class RoutePoint(var lat: Double = 0.0, var lon: Double = 0.0)
