/*
 * Offers each dispatched key event to an optional listener first, and runs the normal FrameLayout
 * dispatch only when the listener is absent or returns false.
 */
package ru.vellanix.playersdk.atv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.FrameLayout

/*
* view, которая поддерживает простую функцию перехвата [dispatchKeyEvent]
*/
internal class CustomFrameLayout : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * The property is internal, so it can also be assigned directly; the setter below does the
     * same assignment.
     */
    internal var onKeyInterceptListener: OnKeyInterceptListener? = null

    fun setOnKeyInterceptListener(listener: OnKeyInterceptListener?) {
        this.onKeyInterceptListener = listener
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Read into a local because a mutable property cannot be smart-cast after the null check.
        val onKeyInterceptListener = this.onKeyInterceptListener
        // A true result consumes the event, so focused children never receive it.
        if (onKeyInterceptListener != null && onKeyInterceptListener.onInterceptKeyEvent(event)) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /*
    * Слушатель, который позволяет перехватить [dispatchKeyEvent].
    */
    interface OnKeyInterceptListener {

        /*
        * Реализация вернет false, чтобы отдать событие клавиатуры родительской функции.
        * Если метод вернет false, вызовется [View.dispatchKeyEvent].
        */
        fun onInterceptKeyEvent(event: KeyEvent?): Boolean
    }
}
