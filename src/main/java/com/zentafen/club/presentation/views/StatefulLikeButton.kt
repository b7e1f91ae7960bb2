/*
 * Wraps a light and a dark ToggleButton from one binding, shows only one of them, and overlays a
 * progress indicator while a like request is pending. bindResult drives it from a Resource: the
 * loading flag goes through setLoading, and a successful ArticleLikes result sets the checked
 * state and the count text. Clicks are routed through handleClick, and the icon tint is applied in
 * a post so it follows the checked state and the style. buttonText and likeIconDrawable keep the
 * text and icon that the loading state removes, so both can be restored.
 */
package com.zentafen.club.presentation.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ToggleButton
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.isVisible
import com.zentafen.club.R
import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase
import nskobfuscated.databinding.StatefulLikeButtonBinding
import nskobfuscated.extensions.getThemeColor
import nskobfuscated.extensions.updateTextRes
import nskobfuscated.state.Resource

class StatefulLikeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as parent attaches both toggle buttons and the progress indicator to
     * this FrameLayout.
     */
    private val binding = StatefulLikeButtonBinding.inflate(LayoutInflater.from(context), this)
    private lateinit var likeButton: ToggleButton
    private var useDarkStyle = false
    private var buttonText: CharSequence? = null
    private var loading: Boolean = false
    private var checked: Boolean = false
    private var likeIconDrawable: Drawable? = null

    val isButtonChecked: Boolean
        get() = likeButton.isChecked

    init {
        // likeButton defaults to the light style; attrs, when given, may select the dark one.
        likeButton = binding.likeButtonLight
        binding.likeButtonDark.isVisible = false
        binding.likeButtonLight.isVisible = true
        attrs?.let {
            val styledAttrs = context
                .obtainStyledAttributes(it, R.styleable.StatefulLikeButton, defStyleAttr, 0)
            useDarkStyle =
                styledAttrs.getBoolean(0, false)
            likeButton = if (useDarkStyle) binding.likeButtonDark else binding.likeButtonLight
            binding.likeButtonDark.isVisible = useDarkStyle
            binding.likeButtonLight.isVisible = !useDarkStyle
            likeButton.text = styledAttrs.getString(1)
            styledAttrs.recycle()
        }
        // Captured after any attrs text is applied, so applyLoadingState can restore it.
        buttonText = likeButton.text
        postIconUpdate(isButtonChecked)
        // Measured once to size the spinner to the button's content height, which is the height
        // minus top and bottom padding. A 48 px button with 12 px padding on each side gives a 24
        // px spinner.
        likeButton.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        binding.progressIndicator.indicatorSize = likeButton.measuredHeight -
            (likeButton.paddingTop + likeButton.paddingBottom)
    }

    fun setLoading(isLoading: Boolean) {
        // Repeated calls with the same value are ignored, so the size frozen at the start of
        // loading is not read again.
        if (loading == isLoading) return
        loading = isLoading
        applyLoadingState(isLoading)
    }

    /**
     * A non-error ArticleLikes replaces the text with the like count, so 12 likes shows "12" and
     * makes "12" the text restored after later loading. Any other data restores the stored text.
     */
    fun bindResult(result: Resource<*>) {
        setLoading(result.isLoading)
        when (result) {
            is Resource.Loading, is Resource.Empty -> {}
            is Resource.PaymentResultTypes -> {
                (result.data as? SetArticleLikeUseCase.ArticleLikes)
                    ?.takeIf { it.errorMessage.isNullOrEmpty() }
                    ?.let { like ->
                        setButtonChecked(like.userLiked)
                        setButtonText("${like.likes}")
                    } ?: run { setButtonText("$buttonText") }
            }
        }
    }

    /**
     * The listener goes to the visible toggle rather than to this FrameLayout, and every click
     * passes through handleClick.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        likeButton.setOnClickListener { view ->
            handleClick(listener, view)
        }
    }

    /**
     * A null text is not stored, so the loading state can blank the button while keeping the text
     * it will restore.
     */
    fun setButtonText(text: String?) {
        likeButton.updateTextRes(text)
        text?.let {
            buttonText = text
        }
    }

    fun setButtonChecked(checked: Boolean) {
        this.checked = checked
        likeButton.isChecked = checked
        postIconUpdate(checked)
    }

    private fun applyLoadingState(enable: Boolean) {
        likeButton.run {
            // While loading, the size is frozen at the last measured width and height, so removing
            // the text and icon does not shrink the button; -2 is WRAP_CONTENT, which restores
            // normal sizing.
            layoutParams.width = if (enable) measuredWidth else -2
            layoutParams.height = if (enable) measuredHeight else -2
            isEnabled = !enable
            setButtonText(if (enable) null else "$buttonText")
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (enable) null else likeIconDrawable,
                null, null, null
            )
            if (enable) {
                // The spinner takes the button's current text colour so it matches the style in
                // use.
                binding.progressIndicator.setIndicatorColor(currentTextColor)
            }
        }
        binding.progressIndicator.isVisible = enable
    }

    private fun handleClick(listener: OnClickListener?, view: View) {
        // The toggle's own flip is undone before the caller's listener runs, so the listener sees
        // the state before the tap; the result of the request sets the new one.
        setButtonChecked(!isButtonChecked)
        listener?.onClick(view)
    }

    /**
     * Posting defers the tint to a later pass of the message loop; the returned Boolean tells
     * whether the runnable was queued.
     */
    private fun postIconUpdate(checked: Boolean): Boolean {
        return post {
            updateIconTint(checked)
        }
    }

    /**
     * The first start drawable is stored before tinting, so it can be restored after loading
     * clears it; when the button has no icon, the stored one is tinted instead. The dark style
     * always tints white; otherwise checked uses controlActiveBg and unchecked uses textSecondary.
     */
    private fun updateIconTint(checked: Boolean) {
        likeButton.compoundDrawablesRelative.firstOrNull()?.let { likeIcon ->
            likeIconDrawable = likeIcon
        }
        context.getThemeColor(
            when {
                useDarkStyle -> R.attr.iconWhite
                checked -> R.attr.controlActiveBg
                else -> R.attr.textSecondary
            }
        ).let { color ->
            likeIconDrawable?.setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_ATOP)
            )
        }
    }

}
