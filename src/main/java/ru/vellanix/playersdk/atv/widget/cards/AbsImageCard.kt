/*
 * A MotionLayout base card that shows a title, subtitle, image and optional badge through views
 * supplied by subclasses, and animates between its start and end states as focus changes. Each
 * setter ignores an unchanged value and pushes a new one straight into its view. The image is
 * loaded with Picasso, resized down to the focused image size and center-cropped. The motion scene
 * is loaded once, on first attach, from the subclass's sceneResId, and progress resets to 0 on
 * detach.
 */
package ru.vellanix.playersdk.atv.widget.cards

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.isVisible
import com.squareup.picasso.Picasso
import ru.vellanix.playersdk.atv.R

abstract class AbsImageCard : MotionLayout {

	constructor(context: Context) : super(context)
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

	/**
	 * Falls back to the global Picasso instance unless setImageLoader supplied one; the loader is
	 * read when imageUrl is set, so a custom loader only affects later URLs.
	 */
	protected val imageLoader: Picasso
		get() {
			if (_imageLoader == null) {
				_imageLoader = Picasso.get()
			}
			return _imageLoader!!
		}

	/**
	 * Created on first use of each badge; NONE mode does no locking.
	 */
	private val badgeFreeDrawable by lazy(LazyThreadSafetyMode.NONE) {
		resources.getDrawable(R.drawable.player_sdk_badge_free, context.theme)
	}

	private val badgeSubscriptionDrawable by lazy(LazyThreadSafetyMode.NONE) {
		resources.getDrawable(R.drawable.player_sdk_badge_subscription, context.theme)
	}

	init {
		isFocusable = true

		// Default layout params come from the card width and focused height dimensions.
		val width = resources.getDimensionPixelSize(R.dimen.player_sdk_content_card_width)
		val height = resources.getDimensionPixelSize(R.dimen.player_sdk_content_card_focused_height)
		layoutParams = ViewGroup.LayoutParams(width, height)
	}

	private var isSceneLoaded: Boolean = false

	/**
	 * Resize target for Picasso; with onlyScaleDown, images smaller than this keep their size.
	 */
	private val targetImageWidth = resources.getDimensionPixelSize(R.dimen.player_sdk_content_card_focused_width)
	private val targetImageHeight = resources.getDimensionPixelSize(R.dimen.player_sdk_content_card_image_focused_height)

	@get:LayoutRes
	protected abstract val sceneResId: Int

	protected abstract val titleTextView: TextView
	protected abstract val subtitleTextView: TextView
	protected abstract val imageView: ImageView
	protected abstract val badgeView: ImageView

	private var _imageLoader: Picasso? = null

	internal fun setImageLoader(picasso: Picasso) {
		_imageLoader = picasso
	}

	internal var title: CharSequence? = null
		set(value) {
			if (value == field) return
			field = value
			titleTextView.text = value
		}

	internal var subtitle: CharSequence? = null
		set(value) {
			if (value == field) return
			field = value
			subtitleTextView.text = value
		}

	internal var imageUrl: String? = null
		set(value) {
			if (value == field) return
			field = value
			imageLoader.load(value)
				.resize(targetImageWidth, targetImageHeight)
				.onlyScaleDown()
				.centerCrop()
				.into(imageView)
		}

	internal var badge: Badge? = null
		set(value) {
			if (value == field) return
			field = value
			updateBadge(value)
		}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		// Done here rather than in init because badgeView reads subclass state that is not yet
		// initialized while this class's init runs.
		updateBadge(badge)
		if (isSceneLoaded.not()) {
			isSceneLoaded = true
			loadLayoutDescription(sceneResId)
		}
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		// Returns a detached card to its start state, so it does not reattach still showing the
		// focused end state.
		progress = 0f
	}

	override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
		if (gainFocus) {
			transitionToEnd()
		} else {
			transitionToStart()
		}
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
	}

	/**
	 * A null badge clears the drawable and hides the view; each non-null kind maps to its own
	 * drawable.
	 */
	private fun updateBadge(badge: Badge?) {
		badgeView.setImageDrawable(when (badge) {
			null -> null
			Badge.FREE -> badgeFreeDrawable
			Badge.BY_SUBSCRIPTION -> badgeSubscriptionDrawable
		})
		badgeView.isVisible = badge != null
	}
}
