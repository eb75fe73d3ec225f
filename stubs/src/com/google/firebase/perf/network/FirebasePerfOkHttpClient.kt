// Stand-in for Firebase Performance (a Google service, not served): executes the call without monitoring it.
package com.google.firebase.perf.network

import okhttp3.Call
import java.io.IOException

object FirebasePerfOkHttpClient {
    /**
     * Runs the call unmonitored, unlike Firebase, which records its network metrics.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun execute(call: Call) = call.execute()
}
