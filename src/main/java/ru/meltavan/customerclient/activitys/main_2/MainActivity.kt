/*
 * Main screen: a Google map that draws the order's route and shows its distance, time and cost.
 * Route requests go through SediOsrmManager. RoadInfoFeedback and NearestCarFeedback then call
 * addRoad, centredPolyline and displayRoadInfo on the main thread. The activity is also the cost
 * callback: onResponse shows the price and switches the shared tariff view to SHOW_PRICE. The
 * companion holds the latest instance and the latest cost request, both shared with the feedback
 * classes.
 */
package ru.meltavan.customerclient.activitys.main_2

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import kg.ram.asyncjob.AsyncJob
import ru.meltavan.customer.R
import ru.meltavan.customerclient.NewDataSharing.Collections.Collections
import ru.meltavan.customerclient.NewDataSharing._User
import ru.meltavan.customerclient.NewDataSharing.servers_objects._CalcCostObjectJson
import ru.meltavan.customerclient.ServerManager.ServerManager
import ru.meltavan.customerclient.activitys.contacts.ContactsActivity
import ru.meltavan.customerclient.activitys.loyalty_activity.LoyaltyActivity
import ru.meltavan.customerclient.activitys.main_2.fragments.MenuOptionsFragment
import ru.meltavan.customerclient.base.BaseActivity
import ru.meltavan.customerclient.classes.GeoLocation.SediOsrmManager
import ru.meltavan.customerclient.classes.Orders._OrderRegistrator
import ru.meltavan.customerclient.common.AsyncAction.IActionFeedback
import ru.meltavan.customerclient.common.LatLong
import ru.meltavan.customerclient.common.LogUtil

class MainActivity : BaseActivity(), IActionFeedback<Double> {
    lateinit var sediOsmrManager: SediOsrmManager
    lateinit var map: GoogleMap
    private var road: Polyline? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the layout, so RoadInfoFeedback can use it as its dialog context. A newer
        // MainActivity overwrites it.
        MainActivityInstance = this
        setContentView(R.layout.activity_main)
        sediOsmrManager = SediOsrmManager(this)
        // map is assigned only when the map is ready. Calling addRoad or centredPolyline earlier
        // throws UninitializedPropertyAccessException.
        findViewById<MapView>(R.id.map)!!.getMapAsync { map = it }
        // The fetched user is stored for other screens. On failure the error is only logged and
        // the previous user stays.
        AsyncJob.Builder<_User>()
                .doWork { ServerManager.getUser() }
                .onSuccess { Collections.me().user = it }
                .onFailure(LogUtil::log)
                .buildAndExecute()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Each item's id is its title string resource, and onOptionsItemSelected matches on that
        // id.
        menu.add(0, R.string.contacts, 0, R.string.contacts)
        menu.add(0, R.string.loyalty, 0, R.string.loyalty)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.string.contacts -> startActivity(ContactsActivity.getIntent(this))
            R.string.loyalty -> startActivity(LoyaltyActivity.getIntent(this))
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    fun getRoadInfo(withoutUpdateTarriffs: Boolean) {
        val points = _OrderRegistrator.me().order.route.points.map { LatLong(it.lat, it.lon) }
        sediOsmrManager.getRoad(points, RoadInfoFeedback(this, withoutUpdateTarriffs))
    }

    fun getInfoToNearestCar(carLocation: LatLng, point: LatLong) {
        // The route always has two points: the car first, then the given point.
        sediOsmrManager.getRoad(listOf(LatLong(carLocation.latitude, carLocation.longitude), point), NearestCarFeedback(this, carLocation, point))
    }

    fun addRoad(points: List<LatLong>) {
        // Removing the old line first keeps at most one route polyline on the map.
        deleteRoad()
        road = map.addPolyline(PolylineOptions().apply { points.forEach { add(LatLng(it.Latitude, it.Longitude)) } })
    }

    fun deleteRoad() {
        road?.remove()
        road = null
    }

    fun centredPolyline(points: List<LatLong>) {
        val bounds = LatLngBounds.Builder()
        points.forEach { bounds.include(LatLng(it.Latitude, it.Longitude)) }
        // Fits the camera to all points with 50 px padding. LatLngBounds.Builder.build throws
        // IllegalStateException when no point was included.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50))
    }

    fun displayRoadInfo(points: List<LatLong>?, distanceLabel: String?, timeLabel: String?, distance: Double, duration: Double) {
        // A null list clears the text. Any other list, even an empty one, shows the distance in km
        // and the duration in whole minutes, using the general labels when none are given. For
        // 1111.95 m and 111 s this gives 1.11195 km and round(1.85) = 2 min.
        findViewById<TextView>(R.id.tv_road_info)!!.text = if (points == null) "" else getString(R.string.road_info_format,
                distanceLabel ?: getString(R.string.distance), distance / 1000, timeLabel ?: getString(R.string.time), Math.round(duration / 60))
    }

    override fun onResponse(response: Double) {
        // RoadInfoFeedback offers a retry after a routing failure only while prices are hidden, so
        // this switch turns that prompt off.
        findViewById<TextView>(R.id.tv_cost)!!.text = getString(R.string.cost_format, response)
        MenuOptionsFragment.tariiffsTypeOfView = TarrifRepositoryAdapter.TypeOfView.SHOW_PRICE
    }

    override fun onFailure(ex: Exception) {
        LogUtil.log(ex)
    }

    companion object {
        @JvmField
        var MainActivityInstance: MainActivity? = null

        /**
         * Last request sent for cost. RoadInfoFeedback stores it when costs are recalculated.
         */
        @JvmField
        var calculateObject: _CalcCostObjectJson? = null
    }
}
