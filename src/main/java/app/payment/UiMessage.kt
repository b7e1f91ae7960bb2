/*
 * UI text, either literal or a string resource with arguments.
 */
package app.payment

import androidx.annotation.StringRes

sealed interface UiMessage {
    data class Text(val text: CharSequence) : UiMessage
    data class Resource(@StringRes val resId: Int, val args: List<Any>) : UiMessage
}
