/*
 * Keeps the order being built as one shared object and turns it into a cost request.
 * calculateCostNew builds a _CalcCostObjectJson from the order and the given route totals and
 * starts ServerManager.calcCost through AsyncJob. It returns the request at once, before the cost
 * reaches the feedback.
 */
package ru.meltavan.customerclient.classes.Orders

import android.content.Context
import kg.ram.asyncjob.AsyncJob
import org.joda.time.DateTime
import ru.meltavan.customerclient.NewDataSharing.RoutePoint
import ru.meltavan.customerclient.NewDataSharing.servers_objects._CalcCostObjectJson
import ru.meltavan.customerclient.ServerManager.ServerManager
import ru.meltavan.customerclient.common.AsyncAction.IActionFeedback
import ru.meltavan.customerclient.common.LatLong
import ru.meltavan.customerclient.common.SystemManagers.Prefs

class _Route(var points: MutableList<RoutePoint> = ArrayList())

class _Order(var dateTime: DateTime = DateTime.now(), var specsListID: List<String> = ArrayList(), var route: _Route = _Route())

object _OrderRegistrator {
    @JvmStatic
    fun me() = this

    var order = _Order()

    fun calculateCostNew(context: Context, road: List<LatLong>, duration: Int, distance: Double, feedback: IActionFeedback<Double>): _CalcCostObjectJson {
        // The distance is truncated to whole metres, so 1111.95 becomes 1111. The order time is
        // written without a zone.
        val calculateObject = _CalcCostObjectJson(
                orderTime = order.dateTime.toString("yyyy-MM-dd'T'HH:mm:ss"),
                routePoints = order.route.points,
                specialServices = order.specsListID,
                totalDistance = distance.toInt(),
                totalDuration = duration,
                isCashless = false,
                lang = Prefs.getString("LOCALE_CODE"),
                AppVersion = Prefs.getString("APP_VERSION"))
        AsyncJob.Builder<Double>()
                .doWork { ServerManager.calcCost(calculateObject) }
                .onSuccess(feedback::onResponse)
                .onFailure(feedback::onFailure)
                .buildAndExecute()
        return calculateObject
    }
}
