/*
 * Writes Android log lines under the customerclient tag: exceptions as errors, messages as debug.
 */
package ru.meltavan.customerclient.common

import android.util.Log

object LogUtil {
    @JvmStatic
    fun log(ex: Exception) = Log.e("customerclient", ex.message, ex)

    @JvmStatic
    fun log(level: Int, message: String) = Log.d("customerclient", message)
}
