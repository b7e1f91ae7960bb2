/*
 * Implements a channel card on top of AbsImageCard: it inflates its own binding into itself and
 * hands the title, subtitle, image and badge views to the base class through the overridden
 * getters. It adds an age label, a logo and a progress bar, each driven by a setter that does
 * nothing when the value is unchanged. Attach, detach and visibility callbacks feed one cached
 * flag, and the listener hears only real changes of that combined visibility.
 */
package ru.vellanix.playersdk.atv.widget.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.databinding.PlayerSdkLayoutChannelCardBinding
import ru.vellanix.playersdk.atv.utils.ui.isVisibleAggregatedCompat

class ChannelCardView : AbsImageCard {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override val sceneResId = R.xml.player_sdk_layout_channel_card_scene
    private val ui: PlayerSdkLayoutChannelCardBinding = PlayerSdkLayoutChannelCardBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The logo target size is read once, and every logo load is resized into this box.
     */
    private val targetLogoWidth = resources.getDimensionPixelSize(R.dimen.player_sdk_content_card_logo_width)
    private val targetLogoHeight = resources.getDimensionPixelSize(R.dimen.player_sdk_content_card_logo_height)

    internal var ageRestriction: UByte? = null
        set(value) {
            if (value == field) return
            field = value
            updateAgeRestriction(value)
        }

    internal var logoUrl: String? = null
        set(value) {
            if (value == field) return
            field = value

            // A load is started even for a null URL. The explicit clear below then makes sure the
            // logo view is empty for null, whatever the loader does with a null source.
            imageLoader.load(value)
                .resize(targetLogoWidth, targetLogoHeight)
                .centerInside()
                .noPlaceholder()
                .into(ui.logo)
            if (value == null) ui.logo.setImageDrawable(null)
        }

    internal var progress: Int = 0
        set(value) {
            if (value == field) return
            field = value
            // The value is read against MAX_PROGRESS, set in init.
            ui.progress.progress = value
        }

    init {
        // The property's initial null never reaches the setter, because of its equality guard, so
        // init applies the hidden state directly.
        ui.progress.max = MAX_PROGRESS
        updateAgeRestriction(ageRestriction)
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

    private fun updateAgeRestriction(ageRestriction: UByte?) {
        if (ageRestriction == null) {
            ui.ageRestrictions.visibility = GONE
            ui.ageRestrictions.text = null
        } else {
            ui.ageRestrictions.visibility = VISIBLE
            // For example, 16 shows as "16+".
            ui.ageRestrictions.text = "$ageRestriction+"
        }
    }

    /**
     * This is the last reported combined visibility. It starts false, so the first visible state
     * fires the listener.
     */
    private var isVisible = false
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        dispatchVisibility(isVisibleAggregatedCompat())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A detached card counts as invisible, whatever its own visibility flag says.
        dispatchVisibility(false)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        dispatchVisibility(isVisibleAggregatedCompat())
    }

    private fun dispatchVisibility(visible: Boolean) {
        // Repeated callbacks with the same result, such as attach followed by a visibility change
        // while still visible, are dropped here.
        if (this.isVisible != visible) {
            this.isVisible = visible
            onVisibilityChanged(visible)
        }
    }

    private fun onVisibilityChanged(visible: Boolean) {
        onAgregatedVisibilityChangedListener?.invoke(visible)
    }

    /**
     * If this is null, changes still update isVisible but are not reported.
     */
    internal var onAgregatedVisibilityChangedListener: ((visible: Boolean) -> Unit)? = null

    companion object {
        /**
         * Callers use this scale, so a progress of 5000 fills half the bar.
         */
        const val MAX_PROGRESS = 10000
    }
}
