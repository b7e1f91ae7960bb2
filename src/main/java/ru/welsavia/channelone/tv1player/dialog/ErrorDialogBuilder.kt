/*
 * Builds a two-button alert for a playback error, where retry, exit and cancellation each report
 * the same error id to a callback supplied by the caller. All texts are resolved from resources
 * when the builder is constructed. Callbacks are attached through chained setters, and build()
 * assembles them into the dialog.
 */
package ru.welsavia.channelone.tv1player.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.player.model.ErrorId

class ErrorDialogBuilder(
    val context: Context,
    val errorId: ErrorId,
    individualErrorCode: String?
) {
    private val title = context.getString(R.string.video_live_stream_error_title)
    private val code = errorId.errorId
    /**
     * Puts the code in parentheses and adds the individual code after a hash when one is given:
     * code 12 with individual code "7" gives " (12 #7)", and without one it gives " (12)".
     */
    private val errorMessage = if (individualErrorCode == null) " ($code)" else " ($code #$individualErrorCode)"
    private val content = context.getString(R.string.video_live_stream_error_text) + errorMessage
    private val exit = context.getString(R.string.video_exit_button)
    private val retry = context.getString(R.string.video_retry_button)
    private var onClickRetryButton: ((ErrorId) -> Unit)? = null
    private var onClickExitButton: ((ErrorId) -> Unit)? = null
    private var onCancelListener: ((ErrorId) -> Unit)? = null

    fun build(): Dialog {
        val alertbuilder = AlertDialog.Builder(context)
        alertbuilder.setTitle(title)
            .setMessage(content)
            .setPositiveButton(retry) { builder, _ ->
                onClickRetryButton?.invoke(errorId)
                builder.dismiss()
            }
            .setNegativeButton(exit) { builder, _ ->
                onClickExitButton?.invoke(errorId)
                builder.dismiss()
            }
            .setCancelable(true)
            .setOnCancelListener {
                // Runs on back press or a touch outside, because the dialog is cancelable. The
                // button handlers dismiss rather than cancel, so they never reach this listener.
                onCancelListener?.invoke(errorId)
            }

        return alertbuilder.create()
    }

    fun setOnRetryClickButton(onClickButton: ((ErrorId) -> Unit)?) = apply {
        this.onClickRetryButton = onClickButton
    }

    fun setOnExitClickButton(onClickButton: ((ErrorId) -> Unit)?) = apply {
        this.onClickExitButton = onClickButton
    }

    fun setOnCancelListener(onCancelListener: ((ErrorId) -> Unit)?) = apply {
        this.onCancelListener = onCancelListener
    }
}
