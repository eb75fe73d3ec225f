/*
 * Maps a Road's route points, in order, to LatLong values for drawing.
 */
package ru.meltavan.customerclient.common

import ru.meltavan.customerclient.classes.GeoLocation.road.Road

fun convertSEDIRoadToLatLongs(road: Road): List<LatLong> = road.routePoints.map { LatLong(it.lat, it.lon) }
