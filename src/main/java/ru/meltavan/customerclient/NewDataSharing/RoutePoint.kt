/*
 * Alias that exposes the road package's RoutePoint under this package.
 */
package ru.meltavan.customerclient.NewDataSharing

typealias RoutePoint = ru.meltavan.customerclient.classes.GeoLocation.road.RoutePoint
