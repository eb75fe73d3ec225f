/*
 * Application that stores itself in context first, because Prefs reads App.context. It then saves
 * the app version name and the device language code.
 */
package ru.meltavan.customerclient.classes

import android.app.Application
import android.content.Context
import ru.meltavan.customerclient.common.SystemManagers.Prefs
import java.util.Locale

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        context = this
        Prefs.setString("APP_VERSION", packageManager.getPackageInfo(packageName, 0).versionName)
        Prefs.setString("LOCALE_CODE", Locale.getDefault().language)
    }

    companion object {
        @JvmField
        var isTaxphone = true

        @JvmField
        var isGoodstyle = false

        lateinit var context: Context
    }
}
