package com.zentafen.club.presentation.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.zentafen.club.R
import android.text.style.ImageSpan
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import nskobfuscated.extensions.getColorFromAttr
import nskobfuscated.state.Resource

/**
 * MaterialButton with loading state.
 *
 * - Has loading flag [loading] and exposes [setLoading].
 * - On loading start: disables button and shows [progressDrawable] in place of the text.
 * - On loading stop: restores previous icon and text, enables button.
 * - In both states can set the background with [setBackgroundColorStateList] which applies immediately.
 */
class StatefulMaterialButton(
    context: Context,
    attrs: AttributeSet?
) : MaterialButton(context, attrs) {

    private val progressDrawable: CircularProgressDrawable = CircularProgressDrawable(this.context).apply {
        setStyle(CircularProgressDrawable.DEFAULT)
        // Square bounds sized from the drawable's own radius and stroke
        setBounds(
            0,
            0,
            (centerRadius + strokeWidth).toInt() * 2,
            (centerRadius + strokeWidth).toInt() * 2
        )
        setColorSchemeColors(this@StatefulMaterialButton.context.getColorFromAttr(R.attr.buttonPrimaryDefaultIcon))
    }

    private var defaultIcon: Drawable? = null
    private var originalText: CharSequence = ""
    private var loading: Boolean = false

    fun setLoading(isLoading: Boolean) {
        // Repeated calls with the same state are ignored, so originalText is not overwritten with
        // the spinner text.
        if (loading == isLoading) return
        loading = isLoading
        applyLoading(isLoading)
    }

    private fun applyLoading(value: Boolean) {
        // Icon
        icon = if (value) {
            null
        } else {
            defaultIcon
        }

        // Text/enabled
        if (value) {
            startLoading()
        } else {
            stopLoading()
        }
    }

    private fun startLoading() {
        isEnabled = false
        val chars = SpannableString(" ").apply {
            setSpan(ImageSpan(progressDrawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Captures the text as displayed, with any transformation such as all caps already
        // applied, so disabling allCaps below does not change what stopLoading restores.
        originalText = transformationMethod?.getTransformation(text, this) ?: text
        // Turned off so the single-space span text is shown as set while the progress drawable is
        // in place.
        setAllCaps(false)
        text = chars
        // The drawable only asks for redraws through its callback; invalidating the button makes
        // each animation frame visible.
        attachCallback()
        progressDrawable.start()
    }

    private fun stopLoading() {
        isEnabled = true
        progressDrawable.stop()
        // allCaps stays off after loading; the restored text is already transformed, so it looks
        // the same.
        text = originalText
    }

    init {
        loadAttributes(context, attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Ensure originalText is captured when added to hierarchy, unless the spinner text is shown
        if (!loading) originalText = text
    }

    fun setBackgroundColorStateList(backgroundColorStateList: ColorStateList?) {
        // The default tells off from on: the red with white text on, a grey with grey text off.
        if (backgroundColorStateList == null) setTextColor(AppCompatResources.getColorStateList(context, R.color.stateful_button_text))
        ViewCompat.setBackgroundTintList(this, backgroundColorStateList ?: AppCompatResources.getColorStateList(context, R.color.stateful_button_background))
    }

    fun bindResult(result: Resource<*>) {
        // Only the loading state shows loading; any other state ends it.
        setLoading(result is Resource.Loading<*>)
    }

    private fun attachCallback() {
        val callback = object : Drawable.Callback {
            override fun invalidateDrawable(who: Drawable) {
                invalidate()
            }

            override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {}
            override fun unscheduleDrawable(who: Drawable, what: Runnable) {}
        }
        progressDrawable.callback = callback
    }

    private fun loadAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val array = context.theme.obtainStyledAttributes(attrs, R.styleable.StatefulMaterialButton, 0, 0)
            try {
                // Loading turns the button off: the spinner is drawn on the off grey.
                val defaultProgressColor = context.getColorFromAttr(R.attr.buttonPrimaryDefaultIcon)
                val progressColor = array.getColor(1, defaultProgressColor)
                setProgressColor(progressColor)

                // A resource id is tried first; when it is absent (-1), the raw color state list
                // attribute is read instead.
                val colorRes = array.getResourceId(0, -1)
                val csl: ColorStateList? = colorRes.takeIf { it >= 0 }?.let { id ->
                    AppCompatResources.getColorStateList(context, id)
                } ?: array.getColorStateList(0)
                setBackgroundColorStateList(csl)
            } finally {
                array.recycle()
            }
        }
        // Runs after attributes are applied, so the icon inflated from XML becomes the one
        // restored after loading.
        defaultIcon = icon
    }

    fun setProgressColor(color: Int) {
        progressDrawable.setColorSchemeColors(color)
    }

    /**
     * Updates defaultIcon too, so a later stopLoading does not bring back an older icon.
     */
    fun setIconDrawable(icon: Drawable?) {
        this.icon = icon
        defaultIcon = icon
    }
}
