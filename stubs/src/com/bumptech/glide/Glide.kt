// Stand-in for Glide (it needs androidx): downloads the image with OkHttp off the main thread, decodes it and
// sets the bitmap on the main thread; nothing is cached.
package com.bumptech.glide

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import kotlin.concurrent.thread

class Glide {
    private lateinit var url: String

    fun asBitmap() = this

    fun load(url: String) = also { this.url = url }

    fun apply(options: RequestOptions) = this

    /**
     * Each call starts and returns a new thread, unlike Glide, which returns a Target and ties the
     * load to the activity's lifecycle.
     */
    fun into(view: ImageView) = thread {
        try {
            val bitmap = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { BitmapFactory.decodeStream(it.body!!.byteStream()) }
            Handler(Looper.getMainLooper()).post { view.setImageBitmap(bitmap) }
        } catch (ex: IOException) {
            Log.e("Glide", url, ex)
        }
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity) = Glide()
    }
}
