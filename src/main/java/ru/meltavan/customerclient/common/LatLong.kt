/*
 * Mutable latitude and longitude pair, used for routing and drawing.
 */
package ru.meltavan.customerclient.common

class LatLong(@JvmField var Latitude: Double, @JvmField var Longitude: Double)
