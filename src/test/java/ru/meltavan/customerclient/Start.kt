/*
 * Smoke run under Robolectric. It starts StubServer and launches the launcher activity through
 * JobsTest's launch helper. It then prints the activity name and title, its menu titles, and the
 * road-info and cost texts.
 */
package ru.meltavan.customerclient

import android.os.Looper
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import ru.meltavan.customer.R
import ru.meltavan.customerclient.activitys.main_2.launch
import stubserver.StubServer

// The start: Robolectric hosts the app, launches the launcher activity and prints its screen.
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        StubServer.start()
        val launcher = RuntimeEnvironment.getApplication().packageManager.getLaunchIntentForPackage("ru.meltavan.customer")!!
        val activity = launch(launcher)
        // Idling the main looper runs work already posted there, such as results handed back from
        // background jobs.
        shadowOf(Looper.getMainLooper()).idle()
        val menu = RoboMenu(activity)
        // RoboMenu starts empty, so onCreateOptionsMenu is called by hand to add the items.
        activity.onCreateOptionsMenu(menu)
        println("${activity.javaClass.simpleName}: ${activity.title}")
        for (i in 0 until menu.size()) println("Menu: ${menu.getItem(i).title}")
        for (id in listOf(R.id.tv_road_info, R.id.tv_cost)) println("Text: \"${activity.findViewById<TextView>(id)!!.text}\"")
    }
}
