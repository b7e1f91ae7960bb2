/*
 * Implements a focusable MotionLayout card that shows only a title, and gives itself layout params
 * of the content-card width and focused height. Its motion scene loads once, on the first attach.
 * Gaining focus animates to the scene's end state and losing it animates back to the start.
 * Detaching resets progress to zero, so a reattached card starts in the start state.
 */
package ru.vellanix.playersdk.atv.widget.cards

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.motion.widget.MotionLayout

import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.databinding.PlayerSdkLayoutTextCardBinding

class TextCardView : MotionLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val ui = PlayerSdkLayoutTextCardBinding.inflate(LayoutInflater.from(context), this)

    internal var title: CharSequence? = null
        set(value) {
            if (value == field) return
            field = value
            ui.title.text = value
        }

    init {
        // Without focusability the card would never receive onFocusChanged, which drives the
        // animation.
        isFocusable = true

        val width = resources.getDimensionPixelSize(R.dimen.player_sdk_content_card_width)
        val height = resources.getDimensionPixelSize(R.dimen.player_sdk_content_card_focused_height)
        // The fixed size is the focused height, so the parent reserves room for the expanded
        // state.
        layoutParams = ViewGroup.LayoutParams(width, height)
    }

    /**
     * This flag survives detach, so reattaching never loads the scene again.
     */
    private var isSceneLoaded = false
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Устанавливаем сцену к первому `onAttachedToWindow` вызову.
        if (!isSceneLoaded) {
            isSceneLoaded = true
            loadLayoutDescription(R.xml.player_sdk_layout_text_card_scene)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        progress = 0f // скидываем состояние сцены
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (gainFocus) {
            // The end state is the focused look, and the start state is the resting one.
            transitionToEnd()
        } else {
            transitionToStart()
        }
    }
}
