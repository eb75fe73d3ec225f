/*
 * Shows a progress dialog with no title and a message resource, and returns it so the caller can
 * dismiss it.
 */
package ru.meltavan.customerclient.common.AsyncAction

import android.app.ProgressDialog
import android.content.Context

object ProgressDialogHelper {
    @JvmStatic
    fun show(context: Context, messageRes: Int): ProgressDialog = ProgressDialog.show(context, null, context.getString(messageRes))
}
