/*
 * Builds the body of a cost calculation request, where each update yields a new object instead of
 * changing the caller's. Every public companion function takes the previous body or null, starts
 * from default() when it is null and from copyUpdate otherwise, then overwrites one field. Both
 * paths read the user key, locale and app version from Prefs again, so returned objects carry the
 * current values of these. RushOrder and SpecsOrder read the order held by _OrderRegistrator.me(),
 * so that order must be set up before they are called.
 */
package ru.meltavan.customerclient.NewDataSharing.servers_objects

import ru.meltavan.customerclient.NewDataSharing.RoutePoint
import ru.meltavan.customerclient.classes.Orders._OrderRegistrator
import ru.meltavan.customerclient.common.DateTime
import ru.meltavan.customerclient.common.SystemManagers.Prefs

/**
 * userKey is read from Prefs at construction only when the caller passes no value for it.
 */
data class _CalcCostObjectJson constructor(
        var keyWord: String = "",
        var licenseKey: String = "",
        var orderTime: String,
        var routePoints: List<RoutePoint>,
        var specialServices: List<String>,
        var totalDistance: Int,
        var totalDuration: Int,
        var userKey: String = Prefs.getString("USER_AUTH_KEY"),
        var isCashless: Boolean,
        var lang:String?,
        var AppVersion:String?
) {

    companion object {
        private fun default(): _CalcCostObjectJson {
            return _CalcCostObjectJson(
                keyWord = "",
                licenseKey = "",
                orderTime = DateTime.NowTStyle(),
                routePoints = ArrayList(),
                specialServices = ArrayList(),
                totalDistance = 0,
                totalDuration = 0,
                userKey = Prefs.getString("USER_AUTH_KEY"),
                isCashless = false,
                lang = Prefs.getString("LOCALE_CODE"),
                AppVersion = Prefs.getString("APP_VERSION")
            )
        }

        /**
         * Keeps the order data but passes the same routePoints and specialServices list
         * references, so the copy and the source share those lists.
         */
        private fun copyUpdate(calculateObject: _CalcCostObjectJson): _CalcCostObjectJson {
            return _CalcCostObjectJson(
                    calculateObject.keyWord,
                    calculateObject.licenseKey,
                    calculateObject.orderTime,
                    calculateObject.routePoints,
                    calculateObject.specialServices,
                    calculateObject.totalDistance,
                    calculateObject.totalDuration,
                    Prefs.getString("USER_AUTH_KEY"),
                    calculateObject.isCashless,
                    lang = Prefs.getString("LOCALE_CODE"),
                    AppVersion = Prefs.getString("APP_VERSION")
            )
        }
        fun CashChange(isCashless: Boolean, calculateObject: _CalcCostObjectJson?): _CalcCostObjectJson {
            // A null input falls back to default(), which has the current time, empty lists and
            // zero distance and duration.
            val calc = if(calculateObject == null) default() else copyUpdate(calculateObject)

            calc.isCashless = isCashless
            return calc
        }
        fun RushOrder(calculateObject: _CalcCostObjectJson?): _CalcCostObjectJson {
            val calc = if(calculateObject == null) default() else copyUpdate(calculateObject)

            // Takes the registered order's own date and formats it with a literal T between date
            // and time and no time zone.
            calc.orderTime =  _OrderRegistrator.me().order.dateTime.toString("yyyy-MM-dd'T'HH:mm:ss")
            return calc
        }
        fun NonRushOrder(calculateObject: _CalcCostObjectJson?): _CalcCostObjectJson {
            var calc = if (calculateObject == null) default() else copyUpdate(calculateObject)
            // A non-rush order is priced from the current moment, replacing any earlier scheduled
            // time.
            calc.orderTime =  DateTime.NowTStyle()
            return calc
        }
        fun SpecsOrder(calculateObject: _CalcCostObjectJson?): _CalcCostObjectJson {
            val calc = if(calculateObject == null) default() else copyUpdate(calculateObject)

            // Replaces the service list with the order's specsListID as a whole, without merging
            // it with the previous list.
            calc.specialServices = _OrderRegistrator.me().order.specsListID
            return calc

        }
    }
}
