// Stand-in for the app server, the routing servers (new and old address) and the loyalty servers: one HTTPS
// server on 127.0.0.1:443 that computes its answers from the request and data.json beside this file.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.client.j2se.MatrixToImageWriter
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.net.BindException
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlin.math.roundToLong

object StubServer {
    private lateinit var data: JsonObject

    @Synchronized
    fun start() {
        if (::data.isInitialized) return
        data = JsonParser.parseString(File("stubs/server/stubserver/data.json").readText()).asJsonObject
        val password = "changeit".toCharArray()
        val keys = KeyStore.getInstance("PKCS12").apply { load(FileInputStream("target/server.p12"), password) }
        val keyManagers = KeyManagerFactory.getInstance("SunX509").apply { init(keys, password) }
        val ssl = SSLContext.getInstance("TLS").apply { init(keyManagers.keyManagers, null, null) }
        try {
            HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0).apply {
                httpsConfigurator = HttpsConfigurator(ssl)
                createContext("/", ::handle)
                start()
            }
        } catch (alreadyRunning: BindException) {
        }
    }

    private class Refused(val status: Int, message: String) : Exception(message)

    private fun handle(exchange: HttpExchange) = exchange.use {
        val (status, answer) = try {
            200 to answer(exchange)
        } catch (refused: Refused) {
            refused.status to refused.message!!.toByteArray()
        }
        exchange.sendResponseHeaders(status, answer.size.toLong())
        exchange.responseBody.write(answer)
    }

    private fun answer(exchange: HttpExchange): ByteArray {
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }
                .map { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), Charsets.UTF_8) }
        fun first(name: String) = query.firstOrNull { it.first == name }?.second ?: ""
        val path = exchange.requestURI.path
        val answer: Any = when (path) {
            "/api/group_profile", "/api/user" -> {
                user("key", first("userkey"))
                data[path.substringAfter("/api/")]
            }
            "/api/calc_cost" -> {
                val request = JsonParser.parseReader(exchange.requestBody.reader()).asJsonObject
                user("key", request["userKey"].asString)
                fun rate(name: String) = data.getAsJsonObject("tariff")[name].asDouble
                val cost = rate("boarding") + rate("perKm") * request["totalDistance"].asInt / 1000 +
                        rate("perMinute") * request["totalDuration"].asInt / 60 +
                        rate("perService") * request["specialServices"].asJsonArray.size() +
                        if (request["isCashless"].asBoolean) rate("cashless") else 0.0
                cost.roundToLong()
            }
            "/osrm/route", "/osrm_old/route" -> {
                val points = query.filter { it.first == "loc" }.map { loc -> loc.second.split(",").map { it.toDouble() } }
                // The distance adds up straight great-circle legs between consecutive loc points,
                // using the haversine formula in greatCircle with an Earth radius of 6,371,000 m.
                // An OSRM routing server instead measures the route along its road network, so
                // these totals come out no longer than a real road route. The duration here is
                // that distance divided by the single fixed speed from data.json, not a time
                // summed per road segment.
                val distance = points.zipWithNext(::greatCircle).sum()
                mutableMapOf("routePoints" to points.map { (lat, lon) -> mapOf("lat" to lat, "lon" to lon) },
                        "totalDistance" to distance.roundToLong(), "totalDuration" to (distance / data["speed"].asDouble).roundToLong())
                        .apply { if (path.startsWith("/osrm/")) put("totalDistanceFloat", distance) }
            }
            "/" -> {
                val user = user("phone", first("mob"))
                val kod = first("kod")
                if (first("com") != "api.loyalty.get.data" || kod.isNotEmpty() && kod != user["key"].asString) throw Refused(404, "Карта не найдена")
                val card = user["card"].asString
                val host = "https://" + exchange.requestHeaders.getFirst("Host")
                mapOf("head" to "Бонусная карта", "code" to card, "body" to "Бонусов на счёте: " + user["bonus"].asInt,
                        "urlq" to "$host/qr?c=$card", "urlb" to "$host/bar?c=$card")
            }
            "/qr", "/bar" -> return ByteArrayOutputStream().also {
                val qr = path == "/qr"
                MatrixToImageWriter.writeToStream(MultiFormatWriter()
                        .encode(first("c"), if (qr) BarcodeFormat.QR_CODE else BarcodeFormat.CODE_128, 300, if (qr) 300 else 80), "PNG", it)
            }.toByteArray()
            else -> throw Refused(404, "Не найдено")
        }
        return Gson().toJson(answer).toByteArray()
    }

    private fun user(field: String, value: String) = data["users"].asJsonArray.map { it.asJsonObject }.firstOrNull { it[field].asString == value }
            ?: throw Refused(if (field == "key") 403 else 404, "Пользователь не найден")

    private fun greatCircle(from: List<Double>, to: List<Double>): Double {
        val (lat1, lon1) = from.map(Math::toRadians)
        val (lat2, lon2) = to.map(Math::toRadians)
        return 2 * 6371000 * Math.asin(Math.sqrt(Math.pow(Math.sin((lat2 - lat1) / 2), 2.0) +
                Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - lon1) / 2), 2.0)))
    }
}
