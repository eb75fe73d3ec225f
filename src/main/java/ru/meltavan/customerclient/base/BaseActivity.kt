/*
 * Base activity with a helper that sets the action bar title and icon. It also holds a shared flag
 * that allows LocationService to ask for location permission.
 */
package ru.meltavan.customerclient.base

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity() {
    protected fun updateTitle(titleRes: Int, iconRes: Int) {
        supportActionBar?.run {
            setTitle(titleRes)
            setIcon(iconRes)
        }
    }

    companion object {
        @JvmStatic
        var showLocationPermissions = true
    }
}
