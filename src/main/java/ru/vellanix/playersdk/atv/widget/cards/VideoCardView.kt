/*
 * Implements a video card on top of AbsImageCard: it inflates its binding into itself and gives
 * the base class its title, subtitle, image and badge views. It adds a duration label that is
 * shown with the given text when a value is present and hidden when the value is null. The setter
 * skips unchanged values.
 */
package ru.vellanix.playersdk.atv.widget.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.databinding.PlayerSdkLayoutVideoCardBinding

class VideoCardView : AbsImageCard {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override val sceneResId = R.xml.player_sdk_layout_video_card_scene
    private val ui: PlayerSdkLayoutVideoCardBinding = PlayerSdkLayoutVideoCardBinding.inflate(LayoutInflater.from(context), this)

    internal var duration: CharSequence? = null
        set(value) {
            if (value == field) return
            field = value
            updateDuration(value)
        }

    init {
        // The initial null bypasses the setter's equality guard, so the label is hidden here at
        // construction.
        updateDuration(duration)
    }

    override val titleTextView: TextView get() {
        return ui.title
    }

    override val subtitleTextView: TextView get() {
        return ui.subtitle
    }

    override val imageView: ImageView get() {
        return ui.image
    }

    override val badgeView: ImageView get() {
        return ui.badge
    }

    private fun updateDuration(duration: CharSequence?) {
        if (duration == null) {
            ui.duration.visibility = GONE
            // The text is cleared as well as hidden, so no old duration remains on the view.
            ui.duration.text = null
        } else {
            ui.duration.visibility = VISIBLE
            ui.duration.text = duration
        }
    }
}
