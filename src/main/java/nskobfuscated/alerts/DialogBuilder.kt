package nskobfuscated.alerts

import android.content.Context
import android.content.DialogInterface
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** The app's alert dialog: a material alert whose message and buttons are set by plain calls. */
class DialogBuilder(context: Context) : MaterialAlertDialogBuilder(context) {
    fun message(text: CharSequence) {
        setMessage(text)
    }

    fun positiveButton(text: CharSequence, action: (DialogInterface, Int) -> Unit) {
        setPositiveButton(text, action)
    }

    fun negativeButton(text: CharSequence, action: (DialogInterface, Int) -> Unit) {
        setNegativeButton(text, action)
    }
}
