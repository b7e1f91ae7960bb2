/*
 * A reusable menu row built on ConstraintLayout. The constructor inflates a bound layout holding a
 * title, description, icon, divider and arrow, then applies any XML attributes once. After that,
 * callers change the text and icon through the public setters, and loadIcon replaces the icon with
 * a circle-cropped image fetched from a URL.
 */
package com.zentafen.club.presentation.views

import androidx.core.view.isVisible
import com.zentafen.club.R
import nskobfuscated.databinding.ProfileMenuItemViewBinding
import nskobfuscated.extensions.getThemeColor
import nskobfuscated.extensions.loadImage

// Создаем выделенный класс для кастомной View
class ProfileMenuItemView @JvmOverloads constructor(
    context: android.content.Context,
    attrs: android.util.AttributeSet? = null,
    defStyle: Int = 0
) : androidx.constraintlayout.widget.ConstraintLayout(context, attrs, defStyle) {

    private val binding = ProfileMenuItemViewBinding
        .inflate(android.view.LayoutInflater.from(context), this)

    init {
        // Views created in code pass null attributes, so nothing is applied and the divider and
        // arrow keep whatever visibility the inflated layout gives them.
        attrs?.let { applyAttributes(it, defStyle) }
    }

    private fun applyAttributes(attrs: android.util.AttributeSet, defStyle: Int) {
        context.obtainStyledAttributes(attrs, R.styleable.ProfileMenuItemView, defStyle, 0).run {
            // Индексы соответствуют порядку атрибутов в R.styleable.ProfileMenuItemView
            val title = getString(5)
            val description = getString(0)
            val iconId = getResourceId(1, 0)
            // The -1 and 0 defaults mean the attribute was not set, so the checks below leave the
            // layout's own appearance, icon and size untouched in that case.
            val titleAppearance = getResourceId(6, -1)
            val iconSize = getDimensionPixelSize(2, -1)
            val showDivider = getBoolean(3, true)
            val showArrow = getBoolean(4, true)

            if (titleAppearance != -1) binding.textViewTitle.setTextAppearance(titleAppearance)

            binding.textViewTitle.text = title
            binding.textViewDescription.text = description
            binding.viewDivider.visibility = if (showDivider) VISIBLE else GONE
            if (iconId != 0) binding.imageViewIcon.setImageResource(iconId)

            // A custom size replaces both the width and height, and reassigning layoutParams
            // instead of only mutating them makes the view request a new layout. Only icons
            // without a custom size get the theme tint from iconMenu.
            if (iconSize != -1) {
                binding.imageViewIcon.layoutParams = binding.imageViewIcon.layoutParams.apply {
                    width = iconSize
                    height = iconSize
                }
            } else {
                binding.imageViewIcon.setColorFilter(context.getThemeColor(R.attr.iconMenu))
            }

            binding.imageViewArrow.visibility = if (showArrow) VISIBLE else GONE

            // The TypedArray must be recycled once, after the last read from it.
            recycle()
        }
    }

    // Открытые методы для установки динамических данных
    fun setTitle(text: String?) {
        binding.textViewTitle.text = text
    }

    fun setDescription(text: String?) {
        // Null, empty or whitespace-only text hides the description, so "  " makes it GONE while
        // "Pro" shows it.
        binding.textViewDescription.isVisible = !text.isNullOrBlank()
        binding.textViewDescription.text = text
    }

    fun setIcon(iconId: Int) {
        binding.imageViewIcon.setImageResource(iconId)
    }

    // Метод для загрузки иконки по URL
    fun loadIcon(url: String?, placeholderResId: Int) {
        binding.imageViewIcon.loadImage(
            url = url,
            placeholder = placeholderResId,
            requestOptions = com.bumptech.glide.request.RequestOptions.circleCropTransform()
        )
    }
}
