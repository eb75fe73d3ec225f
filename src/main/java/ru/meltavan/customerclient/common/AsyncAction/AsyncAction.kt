/*
 * Posts a Runnable to the main looper. It runs later, even when called from the main thread.
 */
package ru.meltavan.customerclient.common.AsyncAction

import android.os.Handler
import android.os.Looper

object AsyncAction {
    @JvmStatic
    fun runInMainThread(action: Runnable) {
        Handler(Looper.getMainLooper()).post(action)
    }
}
