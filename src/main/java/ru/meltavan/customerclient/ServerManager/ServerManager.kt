/*
 * Synchronous HTTP calls to the app server. Each public call builds its URL with url(), runs it
 * through send() on the calling thread, and parses the reply with Gson or as a number. GET calls
 * add the stored auth key as the userkey query parameter. Callers run these methods inside
 * AsyncJob work.
 */
package ru.meltavan.customerclient.ServerManager

import com.google.gson.Gson
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import ru.meltavan.customer.R
import ru.meltavan.customerclient.NewDataSharing._GroupProfile
import ru.meltavan.customerclient.NewDataSharing._User
import ru.meltavan.customerclient.NewDataSharing.servers_objects._CalcCostObjectJson
import ru.meltavan.customerclient.classes.App
import ru.meltavan.customerclient.common.SystemManagers.Prefs

object ServerManager {
    private val client = OkHttpClient()
    private val gson = Gson()

    @JvmStatic
    fun GetInstance() = this

    fun getGroupProfile(): _GroupProfile = gson.fromJson(get("group_profile"), _GroupProfile::class.java)

    fun getUser(): _User = gson.fromJson(get("user"), _User::class.java)

    fun calcCost(calculateObject: _CalcCostObjectJson) =
            send(Request.Builder().url(url("calc_cost")).post(gson.toJson(calculateObject).toRequestBody("application/json".toMediaType())))
                    .toDouble()

    private fun get(method: String) = send(Request.Builder().url(url(method).newBuilder().addQueryParameter("userkey", Prefs.getString("USER_AUTH_KEY")).build()))

    /**
     * The method name is appended straight to the resource, so the resource must end with a slash
     * for "user" to become the last path segment.
     */
    private fun url(method: String) = (App.context.getString(R.string.server_url) + method).toHttpUrl()

    private fun send(request: Request.Builder) = client.newCall(request.build()).execute().use {
        val body = it.body!!.string()
        // A non-success status throws, and the reply body becomes the exception message. use()
        // closes the response either way.
        if (!it.isSuccessful) throw Exception(body)
        body
    }
}
