/*
 * Builds AlertDialogs: a plain one with an OK button, or one whose first two buttonTexts label the
 * positive and negative buttons.
 */
package ru.meltavan.customerclient.common.MessageBox

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

object MessageBox {
    @JvmStatic
    fun show(context: Context, message: String?) {
        AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    @JvmStatic
    fun show(context: Context, message: String, title: String, listener: DialogInterface.OnClickListener, cancelable: Boolean, buttonTexts: IntArray) {
        // buttonTexts needs at least two entries. Both buttons share one listener, which tells
        // them apart by its which argument.
        AlertDialog.Builder(context).setMessage(message).setTitle(title).setCancelable(cancelable)
                .setPositiveButton(buttonTexts[0], listener).setNegativeButton(buttonTexts[1], listener).show()
    }
}
