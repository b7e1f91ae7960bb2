/*
 * Shows one TV program card with a title, start time, optional age badge and a cropped image, in a
 * focusable card of fixed height that fills its parent's width. Callers set the internal
 * properties. Each setter returns early when the value is unchanged; otherwise it pushes the value
 * into the inflated binding, and the age and future-program setters go through helper methods.
 * Images load through a Picasso instance that defaults to the shared one and can be swapped with
 * setImageLoader. Every constructor inflates the layout, reads the image size and then applies the
 * initial age and color state, because default property values never pass through their setters.
 */
package ru.vellanix.playersdk.atv.widget.tvprogram

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.squareup.picasso.Picasso
import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.databinding.PlayerSdkLayoutProgramBinding

internal class TvProgramView : ConstraintLayout {

    /**
     * Reads picassoInstance on every access, so a loader passed to setImageLoader is used for all
     * later image requests. Only when none was set is Picasso.get() taken and cached here.
     */
    private val imageLoader: Picasso get() {
        var instance = picassoInstance
        if (instance == null) {
            instance = Picasso.get()
            picassoInstance = instance
        }
        return instance
    }

    private var picassoInstance: Picasso? = null
    /**
     * Image target size in pixels. The height reuses the card height dimension, so the image is as
     * tall as the card.
     */
    private val targetImageWidth: Int
    private val targetImageHeight: Int

    private val ui: PlayerSdkLayoutProgramBinding

    internal var title: CharSequence? = null
        set(value) {
            // Equal values are skipped, so binding the same program again does not touch the
            // TextView.
            if (value == field) return
            field = value
            ui.title.text = value
        }

    internal var startTime: CharSequence? = null
        set(value) {
            if (value == field) return
            field = value
            ui.startTime.text = value
        }

    internal var ageRestriction: UByte? = null
        set(value) {
            if (value == field) return
            field = value
            updateAgeRestriction(value)
        }

    internal var imageUrl: String? = null
        set(value) {
            // Skipping an equal URL avoids starting a second load of the same image.
            if (value == field) return
            field = value
            // With onlyScaleDown, an image smaller than targetImageWidth by targetImageHeight
            // keeps its size, while a larger one is shrunk and center-cropped to that box.
            imageLoader.load(value)
                .resize(targetImageWidth, targetImageHeight)
                .onlyScaleDown()
                .centerCrop()
                .into(ui.image)
        }

    internal var isFutureProgram: Boolean = false
        set(value) {
            if (value == field) return
            field = value
            onIsFutureProgramChanged(value)
        }

    constructor(context: Context) : super(context) {
        // Passing this as the parent puts the layout's views into this card before any property
        // setter can reach ui.
        ui = PlayerSdkLayoutProgramBinding.inflate(LayoutInflater.from(context), this)
        targetImageWidth = resources.getDimensionPixelSize(R.dimen.player_sdk_tv_program_image_width)
        targetImageHeight = resources.getDimensionPixelSize(R.dimen.player_sdk_tv_program_card_height)

        isFocusable = true
        // Inside apply, the Resources receiver supplies getDimensionPixelSize and getDrawable,
        // while layoutParams, setBackgroundResource and foreground fall through to the view
        // itself.
        resources.apply {
            // These are ConstraintLayout.LayoutParams with the full parent width and the fixed
            // card height.
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getDimensionPixelSize(R.dimen.player_sdk_tv_program_card_height)
            )
            setBackgroundResource(R.drawable.player_sdk_middle_card_background)
            foreground = getDrawable(R.drawable.player_sdk_card_focusable_foreground, context.theme)
        }

        // Force call set and replace on initial values
        updateAgeRestriction(ageRestriction)
        // With the default values this hides the age badge and paints the title gray, as for a
        // program that is not in the future.
        onIsFutureProgramChanged(isFutureProgram)
    }

    /**
     * Performs the same setup as the one-argument constructor, with XML attributes passed on to
     * ConstraintLayout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ui = PlayerSdkLayoutProgramBinding.inflate(LayoutInflater.from(context), this)
        targetImageWidth = resources.getDimensionPixelSize(R.dimen.player_sdk_tv_program_image_width)
        targetImageHeight = resources.getDimensionPixelSize(R.dimen.player_sdk_tv_program_card_height)

        isFocusable = true
        resources.apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getDimensionPixelSize(R.dimen.player_sdk_tv_program_card_height)
            )
            setBackgroundResource(R.drawable.player_sdk_middle_card_background)
            foreground = getDrawable(R.drawable.player_sdk_card_focusable_foreground, context.theme)
        }

        // Force call set and replace on initial values
        updateAgeRestriction(ageRestriction)
        onIsFutureProgramChanged(isFutureProgram)
    }

    /**
     * Performs the same setup, also passing the default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        ui = PlayerSdkLayoutProgramBinding.inflate(LayoutInflater.from(context), this)
        targetImageWidth = resources.getDimensionPixelSize(R.dimen.player_sdk_tv_program_image_width)
        targetImageHeight = resources.getDimensionPixelSize(R.dimen.player_sdk_tv_program_card_height)

        isFocusable = true
        resources.apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getDimensionPixelSize(R.dimen.player_sdk_tv_program_card_height)
            )
            setBackgroundResource(R.drawable.player_sdk_middle_card_background)
            foreground = getDrawable(R.drawable.player_sdk_card_focusable_foreground, context.theme)
        }

        // Force call set and replace on initial values
        updateAgeRestriction(ageRestriction)
        onIsFutureProgramChanged(isFutureProgram)
    }

    /**
     * Performs the same setup, also passing the default style resource.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        ui = PlayerSdkLayoutProgramBinding.inflate(LayoutInflater.from(context), this)
        targetImageWidth = resources.getDimensionPixelSize(R.dimen.player_sdk_tv_program_image_width)
        targetImageHeight = resources.getDimensionPixelSize(R.dimen.player_sdk_tv_program_card_height)

        isFocusable = true
        resources.apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getDimensionPixelSize(R.dimen.player_sdk_tv_program_card_height)
            )
            setBackgroundResource(R.drawable.player_sdk_middle_card_background)
            foreground = getDrawable(R.drawable.player_sdk_card_focusable_foreground, context.theme)
        }

        // Force call set and replace on initial values
        updateAgeRestriction(ageRestriction)
        onIsFutureProgramChanged(isFutureProgram)
    }

    /**
     * Null hides the badge and clears its text. Any value shows the badge with a plus suffix, so
     * 16 becomes "16+".
     */
    private fun updateAgeRestriction(ageRestriction: UByte?) {
        if (ageRestriction == null) {
            ui.ageRestrictions.visibility = GONE
            ui.ageRestrictions.text = null
        } else {
            ui.ageRestrictions.visibility = VISIBLE
            ui.ageRestrictions.text = "$ageRestriction+"
        }
    }

    /**
     * Future programs get a white title and all others a gray one, resolved against the current
     * theme.
     */
    private fun onIsFutureProgramChanged(isFutureProgram: Boolean) {
        val colorId = if (isFutureProgram) R.color.player_sdk_dirty_white else R.color.player_sdk_gray_500;
        ui.title.setTextColor(resources.getColor(colorId, context.theme))
    }

    /**
     * Takes effect on the next imageUrl change, because the imageLoader getter reads this field
     * each time.
     */
    internal fun setImageLoader(picasso: Picasso) {
        picassoInstance = picasso
    }
}
