/*
 * Default SharedPreferences, looked up through App.context on each access. A missing key reads as
 * an empty string, and writes use apply().
 */
package ru.meltavan.customerclient.common.SystemManagers

import android.preference.PreferenceManager
import ru.meltavan.customerclient.classes.App

object Prefs {
    private val preferences get() = PreferenceManager.getDefaultSharedPreferences(App.context)

    @JvmStatic
    fun getString(key: String): String = preferences.getString(key, "")!!

    @JvmStatic
    fun setString(key: String, value: String?) = preferences.edit().putString(key, value).apply()
}
