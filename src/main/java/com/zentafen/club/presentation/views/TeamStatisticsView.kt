/*
 * Shows one match statistic as two team values with a bar giving the home team's share of the
 * total, and highlights the larger side. setStatistics fills the texts and the progress, then
 * updateColors styles the labels and the bar from the same home and away values. Theme colors are
 * resolved once, at construction.
 */
package com.zentafen.club.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.zentafen.club.R
import com.zentafen.club.data.model.MatchStatistic
import nskobfuscated.databinding.TeamStatisticsViewBinding
import nskobfuscated.extensions.color

class TeamStatisticsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding = TeamStatisticsViewBinding.inflate(LayoutInflater.from(context), this)

    private val activeColor = color(context, R.attr.colorPrimary)
    private val defaultColor = color(context, android.R.attr.textColor)
    private val progressTrackColor = color(context, R.attr.backgroundSearch)

    /**
     * first is the home value and second the away value. The indicator spans the home share and
     * the track the rest, so a home lead colors the indicator and an away lead colors the track. A
     * nonzero tie colors both and sets both labels in the medium style.
     */
    private fun updateColors(first: Int, second: Int) {
        val colorTeam1: Int
        val colorTeam2: Int

        val styleTeam1: Int
        val styleTeam2: Int

        val colorDraw1: Int?
        val colorDraw2: Int

        when {
            first > second -> {
                colorTeam1 = activeColor
                colorTeam2 = defaultColor

                styleTeam1 = R.style.Font_XS_MediumCaps
                styleTeam2 = R.style.Font_XS_Caps

                colorDraw1 = activeColor
                colorDraw2 = progressTrackColor
            }
            second > first -> {
                colorTeam2 = activeColor
                colorTeam1 = defaultColor

                styleTeam2 = R.style.Font_XS_MediumCaps
                styleTeam1 = R.style.Font_XS_Caps

                colorDraw1 = progressTrackColor
                colorDraw2 = activeColor
            }
            // With both values zero the progress is 0, and the indicator keeps whatever color an
            // earlier bind gave it.
            first == second && first == 0 -> {
                colorTeam1 = defaultColor
                colorTeam2 = defaultColor

                styleTeam1 = R.style.Font_XS_Caps
                styleTeam2 = R.style.Font_XS_Caps

                // nothing to show on the indicator, so only the track is recolored
                colorDraw1 = null
                colorDraw2 = progressTrackColor
            }
            else -> {
                colorTeam2 = activeColor
                colorTeam1 = activeColor

                styleTeam2 = R.style.Font_XS_MediumCaps
                styleTeam1 = R.style.Font_XS_MediumCaps

                colorDraw1 = activeColor
                colorDraw2 = activeColor
            }
        }

        // The color is set after the appearance so that a text color in the style cannot override
        // it.
        binding.homeTitleView.setTextAppearance(styleTeam1)
        binding.homeTitleView.setTextColor(colorTeam1)

        binding.awayTitleView.setTextAppearance(styleTeam2)
        binding.awayTitleView.setTextColor(colorTeam2)

        binding.progressBar.apply {
            colorDraw1?.let { setIndicatorColor(it) }
            setTrackColor(colorDraw2)
        }
    }

    fun setStatistics(statistic: MatchStatistic) {
        binding.titleView.text = statistic.typeName
        binding.homeTitleView.text = statistic.homeTitle
        binding.awayTitleView.text = statistic.awayTitle

        // The home share is in whole percent, truncated: home 3 and away 1 give 3 / 4 * 100 = 75.
        // A zero total gives 0 instead of dividing by zero.
        val totalCnt = statistic.away + statistic.home
        binding.progressBar.progress = if (totalCnt != 0) {
            (statistic.home.toFloat() / totalCnt * 100).toInt()
        } else {
            0
        }

        updateColors(
            statistic.home,
            statistic.away
        )
    }
}
