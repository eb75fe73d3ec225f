/*
 * Holds a route's points with an integer distance, a fractional distance and a duration, and
 * prints distance and time as a Russian-labelled string.
 */
package ru.meltavan.customerclient.classes.GeoLocation.road

data class Road (
var routePoints: List<RoutePoint> = emptyList(),
var totalDistance : Int = 0,
var totalDuration : Int = 0,
var totalDistanceFloat : Double = 0.0
        )
{
        val totalDistanceNew : Double
                get()
                {
                        // The fractional distance is used only when it is positive, so
                        // totalDistanceFloat 0.0 with totalDistance 1500 gives 1500.0.
                        return if (totalDistanceFloat > 0)
                        {
                                totalDistanceFloat
                        }
                        else
                        {
                                totalDistance.toDouble()
                        }
                }
        override fun toString(): String {
                var result = "Расстояние: "

                // Uses totalDistanceNew, so the printed distance is whichever one that getter
                // picked.
                result += totalDistanceNew
                result+=" Время: "+totalDuration

                return result
        }
}
