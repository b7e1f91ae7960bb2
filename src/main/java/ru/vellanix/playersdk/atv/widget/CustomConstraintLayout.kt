/*
 * Extends ConstraintLayout so that focus search, collection of focusables and focus requests into
 * descendants go to an optional FocusDispatcher, and key events go first to an optional intercept
 * listener. Each overridden focus method delegates to the dispatcher when one is set, while the
 * matching super* method runs the plain ConstraintLayout code. A dispatcher can fall back to these
 * super* methods without calling the override again and recursing. With neither dispatcher nor
 * listener set, the layout behaves like ConstraintLayout.
 */
package ru.vellanix.playersdk.atv.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

internal class CustomConstraintLayout : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    private var focusDispatcher: FocusDispatcher? = null

    private var onKeyInterceptListener: OnKeyInterceptListener? = null

    /*
    * [focusDispatcher] - внешний обработчик событий фокуса.
    */
    fun setFocusSearchDispatcher(focusDispatcher: FocusDispatcher?) {
        this.focusDispatcher = focusDispatcher
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        // A mutable property cannot be smart-cast, so it is read once into a local for both the
        // null check and the call.
        val focusDispatcher = this.focusDispatcher
        if (focusDispatcher != null) {
            return focusDispatcher.focusSearch(this, focused, direction)
        }
        return super.focusSearch(focused, direction)
    }

    /**
     * FocusDispatcher's default methods call these super* variants; calling the overridden
     * focusSearch from a dispatcher would loop back into the dispatcher.
     */
    fun superFocusSearch(focused: View?, direction: Int): View? {
        return super.focusSearch(focused, direction)
    }

    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        // Super runs only when no dispatcher is set, since the dispatcher returns a non-null
        // Boolean.
        return focusDispatcher?.onRequestFocusInDescendants(this, direction, previouslyFocusedRect)
            ?: super.onRequestFocusInDescendants(direction, previouslyFocusedRect)
    }

    fun superOnRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect)
    }

    override fun addFocusables(views: ArrayList<View>?, direction: Int, focusableMode: Int) {
        // With a dispatcher the call yields Unit, which is non-null, so super is skipped; only a
        // null dispatcher reaches super.
        focusDispatcher?.addFocusables(this, views, direction, focusableMode)
            ?: super.addFocusables(views, direction, focusableMode)
    }

    fun superAddFocusables(views: ArrayList<View>?, direction: Int, focusableMode: Int) {
        super.addFocusables(views, direction, focusableMode)
    }

    fun setOnKeyInterceptListener(listener: OnKeyInterceptListener?) {
        this.onKeyInterceptListener = listener
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        val onKeyInterceptListener = this.onKeyInterceptListener
        // A true result consumes the event, so neither the children nor ConstraintLayout see it.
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
