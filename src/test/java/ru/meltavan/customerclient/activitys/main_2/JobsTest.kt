/*
 * Robolectric tests for the main, contacts and loyalty screens, run against StubServer with real
 * background requests and a main looper idled by hand. waitFor polls, and launch turns a captured
 * start intent into a running activity; Start uses both as well. setUp resets the order, user and
 * tariff view before each test, because they live in static objects.
 */
package ru.meltavan.customerclient.activitys.main_2

import android.Manifest
import android.app.*
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.*
import com.google.android.gms.maps.model.LatLng
import org.joda.time.DateTime
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import ru.meltavan.customer.R
import ru.meltavan.customerclient.NewDataSharing.Collections.AdressesStore
import ru.meltavan.customerclient.NewDataSharing.Collections.Collections
import ru.meltavan.customerclient.NewDataSharing._User
import ru.meltavan.customerclient.NewDataSharing.servers_objects._CalcCostObjectJson
import ru.meltavan.customerclient.activitys.main_2.fragments.MenuOptionsFragment
import ru.meltavan.customerclient.base.BaseActivity
import ru.meltavan.customerclient.classes.GeoLocation.road.Road
import ru.meltavan.customerclient.classes.GeoLocation.road.RoutePoint
import ru.meltavan.customerclient.classes.Orders._Order
import ru.meltavan.customerclient.classes.Orders._OrderRegistrator
import ru.meltavan.customerclient.common.LatLong
import ru.meltavan.customerclient.common.SystemManagers.Prefs
import stubserver.StubServer

// 0.01 degree of latitude: 1112 m, 111 s at the stand-in's 10 m/s
private const val ROAD = "Расстояние: 1.1 км\nВремя в пути: 2 мин"

/**
 * Polls up to 500 times, idling the main looper before each check and sleeping 20 ms after a miss.
 * A condition therefore gets about 10 s before the AssertionError.
 */
fun waitFor(condition: () -> Boolean) {
    for (i in 0 until 500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out")
}

/**
 * Builds the activity class named in the intent's component and runs it through setup(). The
 * intent must name a component.
 */
fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

@RunWith(RobolectricTestRunner::class)
class JobsTest {
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        StubServer.start()
        // The key is set before the activity is built, because onCreate starts the user request
        // with USER_AUTH_KEY.
        Prefs.setString("USER_AUTH_KEY", "key-1")
        Prefs.setString("USER_PHONE", "+7 900 000-00-01")
        Collections.user = _User()
        _OrderRegistrator.order = _Order()
        // Two points 0.01 degree of latitude apart give the route checked in the road and cost
        // tests.
        _OrderRegistrator.order.route.points.addAll(listOf(RoutePoint(59.93, 30.31), RoutePoint(59.94, 30.31)))
        // HIDE_PRICE lets a routing failure offer the retry dialog.
        MenuOptionsFragment.tariiffsTypeOfView = TarrifRepositoryAdapter.TypeOfView.HIDE_PRICE
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun alertAfter(previous: AlertDialog?): AlertDialog {
        // A new dialog counts only if it differs from the previous one and is not a progress
        // dialog.
        waitFor { ShadowAlertDialog.getLatestAlertDialog().let { it != previous && it !is ProgressDialog } }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun open(menuItem: Int): Activity {
        // Robolectric records the started intent instead of launching it, so launch starts the
        // activity by hand.
        shadowOf(main).clickMenuItem(menuItem)
        return launch(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun contactsShowTheGroupOfTheUser() {
        // Waits for the user fetched in onCreate, whose dispatcher phones appear in the contacts
        // text.
        waitFor { Collections.user.owner.dispacherPhones.isNotEmpty() }
        val contacts = open(R.string.contacts)
        waitFor { contacts.text(R.id.tv_contacts).isNotEmpty() }
        assertEquals("Такси\nАдрес: Москва, Тверская, 1\nE-mail: info@taxi.example\n" +
                "Телефоны диспетчера:\n+7 812 000-00-01\n+7 812 000-00-02", contacts.text(R.id.tv_contacts))
        assertEquals("ООО «Пример»\nИНН: 7800000000\nОГРН: 1027800000000\nЮридический адрес: не указан", contacts.text(R.id.tv_requisites))

        // With a key the server does not know, opening contacts must end in a "user not found"
        // alert.
        Prefs.setString("USER_AUTH_KEY", "unknown")
        open(R.string.contacts)
        assertEquals("Пользователь не найден", shadowOf(alertAfter(null)).message)
    }

    @Test
    fun loyaltyShowsTheCardOfThePhoneHomeClosesAndLocationAnswerTurnsThePromptOff() {
        val loyalty = open(R.string.loyalty)
        // Waits until both the QR code and the barcode images are set before reading the card
        // texts.
        waitFor { listOf(R.id.iv_qrcode, R.id.iv_barcode).all { loyalty.findViewById<ImageView>(it)!!.drawable != null } }
        assertEquals("Бонусная карта 2000123 Бонусов на счёте: 150",
                listOf(R.id.tv_title, R.id.tv_code, R.id.tv_body).joinToString(" ") { loyalty.text(it) })

        BaseActivity.showLocationPermissions = true
        // Request code 1 matches AppPermissionHelper. A result of -1 (PERMISSION_DENIED) must turn
        // showLocationPermissions off.
        loyalty.onRequestPermissionsResult(1, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), intArrayOf(-1))
        assertFalse(BaseActivity.showLocationPermissions)
        assertTrue(loyalty.onOptionsItemSelected(RoboMenuItem(android.R.id.home)))
        assertTrue(loyalty.isFinishing)
    }

    @Test
    fun loyaltyOfAnUnknownPhoneOffersRepeatAndExit() {
        Prefs.setString("USER_PHONE", "+7 999 000-00-00")
        val loyalty = open(R.string.loyalty)
        // An unknown phone gets an "unavailable program" alert. Its positive button repeats the
        // request, and the negative button on the next alert closes the screen.
        val first = alertAfter(null)
        assertEquals(loyalty.getString(R.string.loyalty_program_unavaible), shadowOf(first).message)
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        alertAfter(first).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(loyalty.isFinishing)
    }

    @Test
    fun roadIsDrawnWithDistanceTimeAndCost() {
        main.getRoadInfo(false)
        // tv_cost is filled last, by MainActivity.onResponse after the route was shown, so it
        // marks the whole chain as done.
        waitFor { main.text(R.id.tv_cost).isNotEmpty() }
        assertEquals(ROAD, main.text(R.id.tv_road_info))
        // 100 boarding + 20 per km * 1.111 + 5 per minute * 111 / 60
        assertEquals("Стоимость: 131 ₽", main.text(R.id.tv_cost))
        assertEquals(TarrifRepositoryAdapter.TypeOfView.SHOW_PRICE, MenuOptionsFragment.tariiffsTypeOfView)
        // Expects one two-point polyline and camera bounds spanning both latitudes. The stored
        // request must hold 1111 m (1111.95 truncated) and 111 s.
        assertEquals(listOf(2), main.map.polylines.map { it.points.size })
        assertEquals("59.93 59.94", main.map.cameraBounds!!.run { "${southwest.latitude} ${northeast.latitude}" })
        assertEquals("1111 111", MainActivity.calculateObject!!.run { "$totalDistance $totalDuration" })
    }

    @Test
    fun failedRoadIsClearedAndRetryAsksTheOldAddress() {
        // A line, a label and a stored road are set up first, so the failure's clearing of all
        // three can be seen.
        main.addRoad(listOf(LatLong(1.0, 1.0)))
        main.displayRoadInfo(listOf(), null, null, 5000.0, 600.0)
        AdressesStore.road = Road()
        // An unreachable new URL makes the route request fail, which leads to
        // RoadInfoFeedback.onFailure.
        main.sediOsmrManager.apiUrl = "https://localhost:1/osrm/"
        main.getRoadInfo(false)
        val prompt = alertAfter(null)
        assertEquals(main.getString(R.string.error_calculate_order_cost_repeat), shadowOf(prompt).message)
        assertTrue(main.map.polylines.isEmpty())
        assertEquals("", main.text(R.id.tv_road_info))
        assertNull(AdressesStore.road)

        // Yes repeats the request, which now goes to the old address and succeeds.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { main.text(R.id.tv_road_info).isNotEmpty() }
        assertEquals(ROAD, main.text(R.id.tv_road_info))
        assertEquals(1, main.map.polylines.size)
    }

    @Test
    fun nearestCarShowsDriverDistanceAndTimeFromTheOldAddressAfterFailure() {
        main.sediOsmrManager.apiUrl = "https://localhost:1/osrm/"
        // The new URL fails, so NearestCarFeedback retries once on the old address and shows the
        // driver labels.
        main.getInfoToNearestCar(LatLng(59.93, 30.31), LatLong(59.94, 30.31))
        waitFor { main.text(R.id.tv_road_info).isNotEmpty() }
        assertEquals("До водителя: 1.1 км\nВремя подачи: 2 мин", main.text(R.id.tv_road_info))

        fun field(name: String) = main.sediOsmrManager.javaClass.getDeclaredField(name).apply { isAccessible = true }
        // The old address now points at the failing URL while useNewApi is already off. That
        // failure shows nothing, so the test only waits until the client has no running calls.
        field("oldApiUrl").set(main.sediOsmrManager, main.sediOsmrManager.apiUrl)
        main.getInfoToNearestCar(LatLng(59.93, 30.31), LatLong(59.94, 30.31))
        val calls = (field("client").get(main.sediOsmrManager) as okhttp3.OkHttpClient).dispatcher
        waitFor { calls.runningCallsCount() == 0 }
    }

    @Test
    fun eachRequestIsBuiltFromThePreviousOneWithFreshPrefs() {
        // CashChange takes the user key, language and version from preferences, and starts with
        // zero distance and an empty route.
        val first = _CalcCostObjectJson.CashChange(true, null)
        assertEquals("true key-1 en 1.0 0 []", first.run { "$isCashless $userKey $lang $AppVersion $totalDistance $routePoints" })

        val points = listOf(RoutePoint(59.93, 30.31))
        first.routePoints = points
        first.totalDistance = 1200
        first.orderTime = "2000-01-01T00:00:00"
        Prefs.setString("USER_AUTH_KEY", "key-2")
        // NonRushOrder copies the previous request and keeps the same routePoints list. It reads
        // the new key from preferences and sets a fresh order time, which is checked only by its
        // year.
        val now = _CalcCostObjectJson.NonRushOrder(first)
        assertSame(points, now.routePoints)
        assertEquals("true key-2 1200", now.run { "$isCashless $userKey $totalDistance" })
        assertEquals(DateTime.now().year, DateTime.parse(now.orderTime).year)

        _OrderRegistrator.order.dateTime = DateTime(2026, 12, 31, 23, 5)
        // RushOrder takes the order's own time in yyyy-MM-ddTHH:mm:ss form, and SpecsOrder reuses
        // the order's special services list.
        assertEquals("2026-12-31T23:05:00", _CalcCostObjectJson.RushOrder(now).orderTime)
        assertSame(_OrderRegistrator.order.specsListID, _CalcCostObjectJson.SpecsOrder(now).specialServices)
    }

    @Test
    fun roadDistanceFallsBackToTheWholeMetres() {
        // totalDistanceNew returns the fractional distance given last. toString prints the whole
        // metres as a decimal and the duration as given.
        assertEquals(1111.95, Road(listOf(), 1112, 111, 1111.95).totalDistanceNew, 0.0)
        assertEquals("Расстояние: 1200.0 Время: 60", Road(listOf(), 1200, 60, 0.0).toString())
    }
}
