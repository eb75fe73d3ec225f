// Stand-in for androidx.appcompat (androidx is not on Maven Central): AppCompatActivity, ActionBar and
// AlertDialog over the platform Activity, action bar and AlertDialog.Builder.
package androidx.appcompat.app

import android.content.Context

open class AppCompatActivity : android.app.Activity() {
    val supportActionBar get() = actionBar?.let { ActionBar(it) }
}

class ActionBar(private val bar: android.app.ActionBar) {
    fun setTitle(resId: Int) = bar.setTitle(resId)

    fun setIcon(resId: Int) = bar.setIcon(resId)

    fun setDisplayHomeAsUpEnabled(enabled: Boolean) = bar.setDisplayHomeAsUpEnabled(enabled)

    fun setHomeButtonEnabled(enabled: Boolean) = bar.setHomeButtonEnabled(enabled)
}

class AlertDialog {
    /**
     * Builder here subclasses the platform builder, so it creates an android.app.AlertDialog,
     * unlike AppCompat, whose builder creates androidx.appcompat.app.AlertDialog.
     */
    class Builder(context: Context) : android.app.AlertDialog.Builder(context)
}
