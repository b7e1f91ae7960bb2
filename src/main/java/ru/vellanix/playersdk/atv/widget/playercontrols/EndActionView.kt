/*
 * Shows the end-of-playback card (title, subtitle, badge, age label, image and two buttons) and
 * reports when it becomes visible or hidden. Each property setter returns early on an unchanged
 * value and otherwise pushes the value into the inflated binding. The init block applies the
 * default badge, age and button text itself, because the setters skip values equal to those
 * defaults. Attach, detach and visibility changes all go through dispatchVisibility, which reports
 * only real changes to onAggregatedVisibilityChangedListener and then offers the watch-more button
 * for focus.
 */
package ru.vellanix.playersdk.atv.widget.playercontrols

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.squareup.picasso.Picasso
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.databinding.PlayerSdkLayoutEndActionBinding
import ru.vellanix.playersdk.atv.utils.ui.isVisibleAggregatedCompat

internal class EndActionView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    /**
     * The two-argument inflate attaches the layout's views directly to this view, so they exist as
     * its children from construction on.
     */
    private val ui = PlayerSdkLayoutEndActionBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Text put before the countdown seconds; the plain start text below is used when no countdown
     * runs.
     */
    private val playNextButtonTextPrefix = resources.getString(R.string.player_sdk_playback_start_in)
    private val playNextButtonText = resources.getString(R.string.player_sdk_start_playback)


    internal var title: String? = null
        set(value) {
            if (value == field) return
            field = value
            ui.title.text = value
        }

    internal var subtitle: String? = null
        set(value) {
            if (value == field) return
            field = value
            ui.subtitle.text = value
        }

    internal var badge: Badge? = null
        set(value) {
            if (value == field) return
            field = value
            updateBadge(value)
        }

    /**
     * Maps the badge to one of the two lazily loaded drawables. Null clears the image and hides
     * the view; either enum value shows it.
     */
    private fun updateBadge(badge: Badge?) {
        val drawable = when (badge) {
            null -> null
            Badge.FREE -> badgeFreeDrawable
            Badge.BY_SUBSCRIPTION -> badgeSubscriptionDrawable
        }
        ui.badge.setImageDrawable(drawable)
        ui.badge.isVisible = badge != null
    }

    internal var ageRestriction: UByte? = null
        set(value) {
            if (value == field) return
            field = value
            updateAgeRestriction(ageRestriction = value)
        }

    /**
     * For example, 16 shows "16+", while null hides the label and clears its text.
     */
    private fun updateAgeRestriction(ageRestriction: UByte?) {
        if (ageRestriction == null) {
            ui.ageRestriction.isVisible = false
            ui.ageRestriction.text = null
        } else {
            ui.ageRestriction.isVisible = true
            ui.ageRestriction.text = "${ageRestriction}+"
        }
    }

    /**
     * Stays null until first use. The getter then stores Picasso.get(), unless setImageLoader has
     * already stored a loader.
     */
    private var _imageLoader: Picasso? = null
    private val imageLoader: Picasso
        get() {
            if (_imageLoader == null) {
                _imageLoader = Picasso.get()
            }
            return _imageLoader!!
        }

    /**
     * Only loads started after this call use the given loader, so it must be set before imageUrl.
     */
    internal fun setImageLoader(picasso: Picasso) {
        _imageLoader = picasso
    }

    internal var imageUrl: String? = null
        set(value) {
            if (value == field) return
            field = value
            // Loads at the card's dimen size: onlyScaleDown keeps smaller images from being
            // enlarged, and centerCrop fills the box and crops the overflow.
            imageLoader.load(value)
                .resize(imageWidth, imageHeight)
                .onlyScaleDown()
                .centerCrop()
                .into(ui.image)
        }

    /**
     * These are declared below the imageUrl setter but are still set before it can run, since that
     * setter runs only after construction.
     */
    private val imageWidth = resources.getDimensionPixelSize(R.dimen.player_sdk_end_action_image_width)
    private val imageHeight = resources.getDimensionPixelSize(R.dimen.player_sdk_end_action_image_height)

    /**
     * Loaded once, on first use from a single thread, with the context's theme.
     */
    private val badgeFreeDrawable: Drawable by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDrawable(R.drawable.player_sdk_badge_free, context.theme)
    }

    private val badgeSubscriptionDrawable: Drawable by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDrawable(R.drawable.player_sdk_badge_subscription, context.theme)
    }

    internal var timeToAutoplayMs: Long = 0
        set(value) {
            if (value == field) return
            field = value
            updatePlayNextButtonTitle(value)
        }

    /**
     * toSeconds rounds down: 4500 ms shows the prefix plus " 4", and 800 ms shows " 0". Zero or a
     * negative value shows the plain start text.
     */
    private fun updatePlayNextButtonTitle(timeToAutoplayMs: Long) {
        if (timeToAutoplayMs < 1) {
            ui.playNextButton.text = playNextButtonText
        } else {
            val timeSeconds = TimeUnit.MILLISECONDS.toSeconds(timeToAutoplayMs)
            ui.playNextButton.text = "$playNextButtonTextPrefix $timeSeconds"
        }
    }

    internal var onPlayNextClickListener: ((View) -> Unit)? = null
    internal var onWatchMoreClickListener: ((View) -> Unit)? = null

    /**
     * This block runs after every property declared above it, including the image size and the
     * lazy drawables, so the update functions it calls can use them.
     */
    init {
        // Clips the image to the outline of its background, for example that background's rounded
        // corners.
        ui.image.outlineProvider = ViewOutlineProvider.BACKGROUND
        ui.image.clipToOutline = true
        updateBadge(badge)
        updateAgeRestriction(ageRestriction)
        updatePlayNextButtonTitle(timeToAutoplayMs)
        // Both listeners receive this card, not the button, and are read at click time, so they
        // can be set or replaced at any point.
        ui.playNextButton.setOnClickListener { onPlayNextClickListener?.invoke(this) }
        ui.watchMoreButton.setOnClickListener { onWatchMoreClickListener?.invoke(this) }
    }

    internal var onAggregatedVisibilityChangedListener: ((isVisible: Boolean) -> Unit)? = null

    /**
     * Holds the last reported state. It starts at false, so the first visible dispatch always
     * reaches the listener.
     */
    private var isVisible = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        dispatchVisibility(isVisibleAggregatedCompat())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching always counts as hidden, whatever the view's own visibility is.
        dispatchVisibility(isVisible = false)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        dispatchVisibility(isVisibleAggregatedCompat())
    }

    private fun dispatchVisibility(isVisible: Boolean) {
        if (this.isVisible == isVisible) {
            return
        }
        this.isVisible = isVisible
        onVisibilityChanged(isVisible)
    }

    private fun onVisibilityChanged(isVisible: Boolean) {
        onAggregatedVisibilityChangedListener?.invoke(isVisible)
        if (isVisible) {
            // Each time the card becomes visible, the watch-more button is offered up the parent
            // chain as a view able to take focus.
            focusableViewAvailable(ui.watchMoreButton)
        }
    }

    enum class Badge {
        FREE,
        BY_SUBSCRIPTION,
    }
}
