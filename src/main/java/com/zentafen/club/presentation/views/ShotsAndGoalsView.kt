/*
 * A FrameLayout that shows a goal image and a shots-over-goals figure. setContent fills both from
 * one GoalStatistics and can be called again to replace them.
 */
package com.zentafen.club.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import com.zentafen.club.R
import com.zentafen.club.data.model.GoalStatistics
import nskobfuscated.databinding.ShotsAndGoalsViewBinding
import nskobfuscated.extensions.getThemeColor
import nskobfuscated.extensions.loadImage

class ShotsAndGoalsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding: ShotsAndGoalsViewBinding =
        ShotsAndGoalsViewBinding.inflate(LayoutInflater.from(context), this)

    fun setContent(goalStatistics: GoalStatistics) {
        // The gates drawable is shown as the placeholder while the URL loads.
        binding.imageViewGates.loadImage(url = goalStatistics.gatesImage, placeholder = R.drawable.ic_gates)
        // Only the shots count and the slash take the theme's secondary text colour. For example,
        // 12 shots and 3 goals appear as a muted "12/" followed by "3" in the default colour.
        binding.textViewGoals.text = buildSpannedString {
            color(binding.root.context.getThemeColor(android.R.attr.textColorSecondary)) {
                append(goalStatistics.shots.toString() + "/")
            }
            append(goalStatistics.goals.toString())
        }
    }
}
