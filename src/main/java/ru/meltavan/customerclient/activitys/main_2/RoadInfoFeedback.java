/*
 * Callback for the order's route. On success it draws the route, may start a cost calculation,
 * shows distance and time, and fits the camera. On failure it sends all later routing to the old
 * address, may offer a retry dialog, and clears any shown route. RoadRetryListener reads the two
 * fields to repeat the same request.
 */
package ru.meltavan.customerclient.activitys.main_2;

import ru.meltavan.customer.R;
import ru.meltavan.customerclient.NewDataSharing.Collections.AdressesStore;
import ru.meltavan.customerclient.activitys.main_2.fragments.MenuOptionsFragment;
import ru.meltavan.customerclient.classes.GeoLocation.road.Road;
import ru.meltavan.customerclient.classes.Orders._OrderRegistrator;
import ru.meltavan.customerclient.common.AsyncAction.AsyncAction;
import ru.meltavan.customerclient.common.AsyncAction.IActionFeedback;
import ru.meltavan.customerclient.common.CommonUtilsKt;
import ru.meltavan.customerclient.common.LogUtil;
import ru.meltavan.customerclient.common.MessageBox.MessageBox;

/*
* обработчик ответа на запрос маршрута: отрисовка маршрута и расчёт стоимости
 */
class RoadInfoFeedback implements IActionFeedback<Road> {
    final MainActivity activity;
    final boolean withoutUpdateTarriffs;

    /**
     * When withoutUpdateTarriffs is true, the cost calculation is skipped and the cost retry
     * prompt is never shown.
     */
    RoadInfoFeedback(MainActivity activity, boolean withoutUpdateTarriffs) {
        this.activity = activity;
        this.withoutUpdateTarriffs = withoutUpdateTarriffs;
    }

    @Override
    public void onResponse(Road roadInfo) {
        // roadInfo must not be null, because it is dereferenced here before the switch to the main
        // thread.
        LogUtil.log(1, "RoadInfo: " + roadInfo.toString());

        // All map and cost work runs on the main thread. Any exception is only printed, and it
        // skips the steps after it, so a failed cost calculation also leaves the road info and
        // camera unchanged.
        AsyncAction.runInMainThread(() -> {
            try {
                // addRoad replaces any earlier line, so a repeated response leaves one polyline.
                activity.addRoad(CommonUtilsKt.convertSEDIRoadToLatLongs(roadInfo));

                if (!withoutUpdateTarriffs) {
                    // calculateCostNew returns the request at once and later reports the price to
                    // activity.onResponse. The distance is truncated, so 1111.95 m is sent as
                    // 1111.
                    MainActivity.calculateObject = _OrderRegistrator.me().calculateCostNew(activity,
                            CommonUtilsKt.convertSEDIRoadToLatLongs(roadInfo),
                            roadInfo.getTotalDuration(),
                            roadInfo.getTotalDistanceNew(), activity);
                }

                // уведомлем окружение
                activity.displayRoadInfo(CommonUtilsKt.convertSEDIRoadToLatLongs(roadInfo), null, null,
                        roadInfo.getTotalDistanceNew(), roadInfo.getTotalDuration());

                // перемещаем камеру
                activity.centredPolyline(CommonUtilsKt.convertSEDIRoadToLatLongs(roadInfo));

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    @Override
    public void onFailure(Exception ex) {
        // The switch to the old address is made on the callback thread, before any UI work is
        // posted.
        activity.sediOsmrManager.setUseNewApi(false); // Не получилось обратиться по новому адресу к OSRM. Все запросы идут на старый адрес.

        AsyncAction.runInMainThread(() -> {
                // The prompt appears only when costs are being recalculated, the tariff view hides
                // prices, and the route has at least two points.
                if (!withoutUpdateTarriffs &&
                        MenuOptionsFragment.getInstance().tariiffsTypeOfView == TarrifRepositoryAdapter.TypeOfView.HIDE_PRICE
                        && _OrderRegistrator.me().getOrder().getRoute().getPoints().size() > 1) {
                    // Choosing yes runs getRoadInfo again. That request goes to the old address,
                    // because useNewApi was just turned off.
                    MessageBox.show(MainActivity.MainActivityInstance,
                            activity.getString(R.string.error_calculate_order_cost_repeat),
                            "", new RoadRetryListener(this), true,
                            new int[]{R.string.yes, R.string.no});
                }

                // The stored road, the drawn line and the shown distance and time are all cleared,
                // so no stale route is left after a failure.
                AdressesStore.getInstance().setRoad(null);

                activity.deleteRoad();

                activity.displayRoadInfo(null, null, null, 0.0, 0.0);
        });
    }
}
