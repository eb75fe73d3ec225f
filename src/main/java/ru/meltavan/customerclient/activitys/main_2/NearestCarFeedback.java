/*
 * Callback for a route from a car to a point. On success it shows the route's distance and time
 * with the driver labels, without drawing a line. On the first failure it switches SediOsrmManager
 * to the old address and asks again.
 */
package ru.meltavan.customerclient.activitys.main_2;

import com.google.android.gms.maps.model.LatLng;

import ru.meltavan.customer.R;
import ru.meltavan.customerclient.classes.GeoLocation.road.Road;
import ru.meltavan.customerclient.common.AsyncAction.AsyncAction;
import ru.meltavan.customerclient.common.AsyncAction.IActionFeedback;
import ru.meltavan.customerclient.common.CommonUtilsKt;
import ru.meltavan.customerclient.common.LatLong;
import ru.meltavan.customerclient.common.LogUtil;

/*
* обработчик ответа на запрос маршрута до ближайшей машины
 */
class NearestCarFeedback implements IActionFeedback<Road> {
    final MainActivity activity;

    final LatLng carLocation;
    final LatLong point;

    /**
     * Handles the route from carLocation to point, and shows its distance and time with the driver
     * labels.
     */
    NearestCarFeedback(MainActivity activity, LatLng carLocation, LatLong point) {
        this.activity = activity;
        this.carLocation = carLocation;
        this.point = point;
    }


    @Override
    public void onResponse(Road roadInfo) {
        LogUtil.log(1, "RoadInfo: " + roadInfo.toString());
        // The callback arrives off the main thread, so the text update is posted to the main
        // thread.
        AsyncAction.runInMainThread(() -> activity.displayRoadInfo(CommonUtilsKt.convertSEDIRoadToLatLongs(roadInfo),
                activity.getResources().getString(R.string.distance_to_driver),
                activity.getResources().getString(R.string.time_to_driver),
                roadInfo.getTotalDistanceNew(),
                roadInfo.getTotalDuration()));
    }

    @Override
    public void onFailure(Exception ex) {
        // Once useNewApi is off, failures are dropped. Each manager therefore retries at most
        // once, and later failures on the old address show nothing.
        if (!activity.sediOsmrManager.getUseNewApi()) return;
        activity.sediOsmrManager.setUseNewApi(false); // Не получилось обратиться по новому адресу к OSRM. Все запросы идут на старый адрес.

        // повторяем запрос расстояния до машины
        activity.getInfoToNearestCar(carLocation, point);
    }
}
