package nskobfuscated.trackselector

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import nskobfuscated.player.PlayerErrorKind

/**
 * Shows the video quality selector's error message over its content, until it is released.
 */
class TrackSelectorController(private val context: Context, private val container: ViewGroup) {

    private var messageView: TextView? = null

    fun show(kind: PlayerErrorKind) {
        val view = messageView ?: TextView(context).also {
            it.gravity = Gravity.CENTER
            container.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
            messageView = it
        }
        view.setText(kind.messageRes)
    }

    fun release() {
        messageView?.let { container.removeView(it) }
        messageView = null
    }
}
