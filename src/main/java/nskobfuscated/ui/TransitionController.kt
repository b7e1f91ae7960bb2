package nskobfuscated.ui

import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Shows the player's short messages (zoom on or off) over the player [root], one at a time.
 */
class TransitionController(private val root: View) {

    private var message: Toast? = null

    fun showMessage(@StringRes text: Int) {
        message?.cancel()
        message = Toast.makeText(root.context, text, Toast.LENGTH_SHORT).also { it.show() }
    }

    fun dismiss() {
        message?.cancel()
        message = null
    }
}
