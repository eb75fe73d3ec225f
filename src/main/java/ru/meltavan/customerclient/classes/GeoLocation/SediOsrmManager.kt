/*
 * Requests a route for a list of points and hands the parsed Road, or an exception, to an
 * IActionFeedback. Each call picks its base URL from useNewApi. The feedback classes turn
 * useNewApi off after a failure, so later calls go to the old address.
 */
package ru.meltavan.customerclient.classes.GeoLocation

import android.content.Context
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import ru.meltavan.customer.R
import ru.meltavan.customerclient.classes.GeoLocation.road.Road
import ru.meltavan.customerclient.common.AsyncAction.IActionFeedback
import ru.meltavan.customerclient.common.LatLong
import java.io.IOException

class SediOsrmManager(context: Context) {
    var apiUrl: String = context.getString(R.string.osrm_url)
    private val oldApiUrl = context.getString(R.string.osrm_old_url)
    var useNewApi = true
    private val client = OkHttpClient()

    fun getRoad(points: List<LatLong>, feedback: IActionFeedback<Road>) {
        val url = ((if (useNewApi) apiUrl else oldApiUrl) + "route").toHttpUrl().newBuilder()
        // Each point adds one loc parameter in list order, for example loc=59.93,30.31.
        points.forEach { url.addQueryParameter("loc", "${it.Latitude},${it.Longitude}") }
        // enqueue returns at once and the callbacks run on an OkHttp worker thread. That is why
        // the feedback classes post their UI work to the main thread.
        client.newCall(Request.Builder().url(url.build()).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = feedback.onFailure(e)

            override fun onResponse(call: Call, response: Response) {
                val body = response.body!!.string()
                // A non-success status passes the reply body to onFailure as the IOException
                // message.
                if (response.isSuccessful) feedback.onResponse(Gson().fromJson(body, Road::class.java)) else feedback.onFailure(IOException(body))
            }
        })
    }
}
