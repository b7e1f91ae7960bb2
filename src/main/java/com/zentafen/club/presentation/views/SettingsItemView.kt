/*
 * A settings row built on ConstraintLayout that inflates its layout into itself and, when XML
 * attributes are given, sets its title from them once during construction.
 */
package com.zentafen.club.presentation.views

import android.util.AttributeSet
import android.view.LayoutInflater
import com.zentafen.club.R
import nskobfuscated.databinding.SettingsItemViewBinding

class SettingsItemView @JvmOverloads constructor(
    context: android.content.Context,
    attrs: android.util.AttributeSet? = null,
    defStyle: Int = 0
) : androidx.constraintlayout.widget.ConstraintLayout(context, attrs, defStyle) {

    private val binding: SettingsItemViewBinding =
        SettingsItemViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        attrs?.let { applyAttributes(it, defStyle) }
    }

    private fun applyAttributes(attrs: AttributeSet, defStyle: Int) {
        context.obtainStyledAttributes(attrs, R.styleable.SettingsItemView, defStyle, 0).run {
            // getText keeps any styling in the text, and a missing attribute leaves the title
            // null.
            binding.textViewTitle.text = getText(0)

            recycle()
        }
    }
}
