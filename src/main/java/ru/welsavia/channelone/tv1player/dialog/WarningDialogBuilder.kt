/*
 * Builds a title-less dialog from the snackbar layout that shows a message and a single button,
 * pinned to the bottom of the screen at full width. The button first closes the dialog and then
 * runs the optional callback.
 */
package ru.welsavia.channelone.tv1player.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import ru.welsavia.channelone.tv1player.R

class WarningDialogBuilder(
    var context: Context,
    val text: String,
    val button: String
) {
    private var onClickButton: (() -> Unit)? = null

    fun build(): Dialog {
        val dialog = Dialog(context)

        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.snakebar_view, null) as LinearLayout

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)
        // The text and the button are filled in only when their views are found in the inflated
        // layout.
        layout.findViewById<TextView>(R.id.text).let {
            it?.text = text
        }

        layout.findViewById<Button>(R.id.button).let {
            it?.text = button
            it?.setOnClickListener {
                dialog.dismiss()
                onClickButton?.invoke()
            }
        }

        dialog.window?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        var params: WindowManager.LayoutParams? = null
        dialog.window?.attributes?.let {
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            params = it
        }
        // Writes the edited attributes back to the window so that the full-width setting takes
        // effect.
        dialog.window?.attributes = params

        return dialog
    }


    fun setOnClickButton(onClickButton: (() -> Unit)?) = apply {
        this.onClickButton = onClickButton
    }
}
