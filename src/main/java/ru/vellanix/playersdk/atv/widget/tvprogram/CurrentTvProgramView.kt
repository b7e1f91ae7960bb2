/*
 * A focusable card for the program now airing, with a title, start and end times, a progress bar
 * on a 0 to 10000 scale, an age badge and an image loaded by Picasso. Each property setter ignores
 * an equal value and otherwise writes straight into the inflated binding. All four constructors
 * apply the same card height, background, focus foreground, hidden age badge and progress maximum.
 * Window attach and detach and visibility callbacks feed one cached flag, so the
 * aggregated-visibility listener fires only when the effective visibility flips.
 */
package ru.vellanix.playersdk.atv.widget.tvprogram

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.squareup.picasso.Picasso
import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.databinding.PlayerSdkLayoutCurrentProgramBinding
import ru.vellanix.playersdk.atv.utils.ui.isVisibleAggregatedCompat

public class CurrentTvProgramView : ConstraintLayout {

  /**
   * Property initializers run before the constructor bodies, so the binding exists when the
   * constructors call updateAgeRestriction.
   */
  private val binding: PlayerSdkLayoutCurrentProgramBinding =
    PlayerSdkLayoutCurrentProgramBinding.inflate(LayoutInflater.from(context), this)

  /**
   * Null hides the badge. Any other value shows the number followed by "+", so 16 becomes "16+".
   */
  internal var ageRestriction: UByte? = null
    set(value) {
      if (field == value) return

      field = value
      updateAgeRestriction(value)
    }

  internal var startTime: CharSequence? = null
    set(value) {
      if (field == value) return

      field = value
      binding.startTime.text = value
    }

  internal var endTime: CharSequence? = null
    set(value) {
      if (field == value) return

      field = value
      binding.endTime.text = value
    }

  /**
   * Meant to lie within 0..MAX_PROGRESS, since the constructors set the bar's max to that. For
   * example, 2500 fills a quarter of the bar.
   */
  internal var progress: Int = 0
    set(value) {
      if (field == value) return

      field = value
      binding.progress.progress = value
    }

  internal var title: CharSequence? = null
    set(value) {
      if (field == value) return

      field = value
      binding.title.text = value
    }

  private var _imageLoader: Picasso? = null
  /**
   * Falls back lazily to the shared Picasso.get() instance and caches it, unless setImageLoader
   * has supplied one first.
   */
  private val imageLoader: Picasso get() = _imageLoader ?: Picasso.get().also { _imageLoader = it }
  private val targetImageWidth =
    resources.getDimensionPixelSize(R.dimen.player_sdk_tv_program_image_width)
  private val targetImageHeight =
    resources.getDimensionPixelSize(R.dimen.player_sdk_tv_program_card_height)

  internal var imageUrl: String? = null
    set(value) {
      if (field == value) return

      field = value
      // Images larger than the card are scaled down to this width and the card height, and then
      // center-cropped. onlyScaleDown leaves smaller images unenlarged.
      imageLoader.load(value)
        .resize(targetImageWidth, targetImageHeight)
        .onlyScaleDown()
        .centerCrop()
        .into(binding.image)
    }

  /**
   * All four constructors repeat the same setup, so a change to one must be made to every one.
   */
  internal constructor(context: Context) : super(context) {
    isFocusable = true

    val resources = resources
    // Default size: the full parent width and the card's fixed height.
    layoutParams = LayoutParams(
      LayoutParams.MATCH_PARENT,
      resources.getDimensionPixelSize(R.dimen.player_sdk_tv_program_card_height)
    )
    setBackgroundResource(R.drawable.player_sdk_current_tv_program_background)
    foreground =
      resources.getDrawable(R.drawable.player_sdk_card_focusable_foreground, context.theme)

    // ageRestriction is still null here, so this hides the badge and clears its text whatever the
    // layout's initial state.
    updateAgeRestriction(ageRestriction)
    binding.progress.max = MAX_PROGRESS
  }

  internal constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    isFocusable = true

    val resources = resources
    layoutParams = LayoutParams(
      LayoutParams.MATCH_PARENT,
      resources.getDimensionPixelSize(R.dimen.player_sdk_tv_program_card_height)
    )
    setBackgroundResource(R.drawable.player_sdk_current_tv_program_background)
    foreground =
      resources.getDrawable(R.drawable.player_sdk_card_focusable_foreground, context.theme)

    updateAgeRestriction(ageRestriction)
    binding.progress.max = MAX_PROGRESS
  }

  internal constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  ) {
    isFocusable = true

    val resources = resources
    layoutParams = LayoutParams(
      LayoutParams.MATCH_PARENT,
      resources.getDimensionPixelSize(R.dimen.player_sdk_tv_program_card_height)
    )
    setBackgroundResource(R.drawable.player_sdk_current_tv_program_background)
    foreground =
      resources.getDrawable(R.drawable.player_sdk_card_focusable_foreground, context.theme)

    updateAgeRestriction(ageRestriction)
    binding.progress.max = MAX_PROGRESS
  }

  internal constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
  ) : super(context, attrs, defStyleAttr, defStyleRes) {
    isFocusable = true

    val resources = resources
    layoutParams = LayoutParams(
      LayoutParams.MATCH_PARENT,
      resources.getDimensionPixelSize(R.dimen.player_sdk_tv_program_card_height)
    )
    setBackgroundResource(R.drawable.player_sdk_current_tv_program_background)
    foreground =
      resources.getDrawable(R.drawable.player_sdk_card_focusable_foreground, context.theme)

    updateAgeRestriction(ageRestriction)
    binding.progress.max = MAX_PROGRESS
  }

  /**
   * Shared by the setter and the constructors. It keeps the text empty while the badge is hidden.
   */
  private fun updateAgeRestriction(ageRestriction: UByte?) {
    if (ageRestriction == null) {
      binding.ageRestrictions.visibility = View.GONE
      binding.ageRestrictions.text = null

    } else {
      binding.ageRestrictions.visibility = View.VISIBLE
      binding.ageRestrictions.text = "$ageRestriction+"
    }
  }

  /**
   * Replaces the loader only for later imageUrl changes. An image already requested is not
   * reloaded.
   */
  internal fun setImageLoader(picasso: Picasso) {
    this._imageLoader = picasso
  }

  /**
   * The last visibility reported to the listener. It starts false, so the first visible state
   * triggers a callback.
   */
  private var isVisible = false
  /**
   * Receives true or false only on transitions of the effective visibility, including ancestor
   * changes and window attach or detach.
   */
  internal var onAgregatedVisibilityChangedListener: ((isVisible: Boolean) -> Unit)? = null

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    // Эмулируем(дублируем) стандартное поведение(см. ViewGroup.onViewAdded),
    // для кастомных колбеков, которое называется "aggregated visibility changes".
    // Это когда само созданное вью не меняло своей видимости, но одно из вью-предков поменяло.
    dispatchVisibility(isVisibleAggregatedCompat())
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()

    // Эмулируем(дублируем) стандартное поведение(см. ViewGroup.onViewRemoved),
    // для кастомных колбеков, которое называется "aggregated visibility changes".
    // Это когда само созданное вью не меняло своей видимости, но одно из вью-предков поменяло.
    dispatchVisibility(false)
  }

  override fun onVisibilityChanged(changedView: View, visibility: Int) {
    super.onVisibilityChanged(changedView, visibility)

    // Эмулируем(дублируем) стандартное поведение(см. ViewGroup.onViewVisibilityChanged),
    // для кастомных колбеков, которое называется "aggregated visibility changes".
    // Это когда само созданное вью не меняло своей видимости, но одно из вью-предков поменяло.
    dispatchVisibility(isVisibleAggregatedCompat())
  }

  private fun dispatchVisibility(isVisible: Boolean) {
    // Repeated states are dropped. Attaching while visible and then a parent change that leaves it
    // visible yields one true callback, not two.
    if (this.isVisible != isVisible) {
      this.isVisible = isVisible
      onVisibilityChanged(isVisible)
    }
  }

  /**
   * An overload separate from the View callback above, told apart by its Boolean parameter.
   */
  private fun onVisibilityChanged(isVisible: Boolean) {
    onAgregatedVisibilityChangedListener?.invoke(isVisible)
  }

  public companion object {
    /**
     * Callers scale progress against this value. For example, 45 of 90 minutes gives 45 * 10000 /
     * 90 = 5000.
     */
    public const val MAX_PROGRESS: Int = 10_000
  }
}
