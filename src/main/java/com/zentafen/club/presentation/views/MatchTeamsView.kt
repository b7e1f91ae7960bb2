/*
 * Shows the two sides of a match, or a single sport entry in their place, with logos, titles and
 * results. bindMatch is the only public entry point: it sets visibility, title style and home
 * image size for the mode. It then either fills the sport entry via bindSportInfo and stops, or
 * fills both sides via bindTeams and colours them via setupGoals and applyResultColors. Individual
 * tournaments read players and text results, while other kinds read teams and numeric goals.
 */
package com.zentafen.club.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.zentafen.club.R
import com.zentafen.club.data.model.Match
import com.zentafen.club.data.model.MatchStatus
import com.zentafen.club.data.model.TournamentKind
import nskobfuscated.databinding.ViewMatchTeamsBinding
import nskobfuscated.extensions.getAttrColor
import nskobfuscated.extensions.load
import nskobfuscated.extensions.margin
import nskobfuscated.h4.f
import java.util.Locale

class MatchTeamsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding = ViewMatchTeamsBinding.inflate(LayoutInflater.from(context), this)

    private fun bindSportInfo(match: Match, isSlider: Boolean) = with(binding) {
        // In sport mode only the home slot is used, showing the sport logo and title.
        imageViewHome.load(match.tournament.sport?.logo, R.drawable.ic_team_logo_placeholder_light)
        textViewHomeTitle.text = match.tournament.sport?.title.orEmpty()

        if (isSlider) {
            textViewTour.isVisible = true
            textViewTour.text = match.displayTourName.orEmpty()
        } else {
            textViewTour.isVisible = false
        }

        // Sport entries have no winner, so the home triangle is always hidden here.
        imageViewHomeTriangle.isVisible = false
    }

    private fun bindTeams(
        homeLogo: String?,
        awayLogo: String?,
        circleCrop: Boolean,
        homeTitle: String?,
        awayTitle: String?,
        homeResult: String?,
        awayResult: String?,
        isIndividual: Boolean = false
    ) = with(binding) {
        // Null titles and null or blank results all fall back to this one placeholder string, but
        // a blank title is kept as is.
        val placeholder = context.getString(R.string.match_goals_placeholder)

        loadLogo(binding.imageViewHome, homeLogo, circleCrop, isIndividual)
        loadLogo(binding.imageViewAway, awayLogo, circleCrop, isIndividual)

        textViewHomeTitle.text = homeTitle ?: placeholder
        textViewAwayTitle.text = awayTitle ?: placeholder

        textViewHomeGoals.text = homeResult?.takeIf { it.isNotBlank() } ?: placeholder
        textViewAwayGoals.text = awayResult?.takeIf { it.isNotBlank() } ?: placeholder
    }

    private fun loadLogo(imageView: ImageView, logo: String?, circleCrop: Boolean, isIndividual: Boolean) {
        // Players get an avatar placeholder and teams a logo placeholder; extra request options
        // are passed only when circleCrop is set.
        val placeholderRes = if (isIndividual) {
            R.drawable.ic_sportsman_avatar_placeholder
        } else {
            R.drawable.ic_team_logo_placeholder_light
        }

        imageView.load(logo, placeholderRes, requestOptions = if (circleCrop) f().i() else null)
    }

    private fun applyResultColors(
        isHomeWinner: Boolean,
        isAwayWinner: Boolean,
        homeResult: String?,
        awayResult: String?
    ) {
        val primaryColor = context.getAttrColor(android.R.attr.textColor)
        val secondaryColor = context.getAttrColor(android.R.attr.textColorSecondary)

        // No winner counts as a draw and a null result on either side as invalid, and both keep
        // the titles primary. For example, a home winner with results "2" and "1" gives home
        // primary and away secondary, while an away winner with a null home result gives both
        // titles primary and the home goals secondary.
        val isDraw = !isHomeWinner && !isAwayWinner
        val isInvalid = homeResult == null || awayResult == null

        val homeColor = if (isHomeWinner || isDraw || isInvalid) primaryColor else secondaryColor
        val awayColor = if (isAwayWinner || isDraw || isInvalid) primaryColor else secondaryColor

        binding.textViewHomeTitle.setTextColor(homeColor)
        binding.textViewHomeGoals.setTextColor(if (homeResult != null) homeColor else secondaryColor)

        binding.textViewAwayTitle.setTextColor(awayColor)
        binding.textViewAwayGoals.setTextColor(if (awayResult != null) awayColor else secondaryColor)
    }

    private fun setupGoals(match: Match) {
        when {
            // -- INDIVIDUAL --
            match.tournament.kind == TournamentKind.INDIVIDUAL -> {
                val isWinHome = match.homePlayer?.isWinner == true
                val isWinAway = match.awayPlayer?.isWinner == true

                // Blank results are treated as missing
                val homeScore = match.homePlayer?.result?.takeIf { it.isNotBlank() }
                val awayScore = match.awayPlayer?.result?.takeIf { it.isNotBlank() }

                applyResultColors(isWinHome, isWinAway, homeScore, awayScore)
            }

            // -- TEAMS --
            else -> {
                val isWinHome = match.homeTeam?.isWinner == true
                val isWinAway = match.awayTeam?.isWinner == true

                val homeScore = match.homeGoals?.toString()?.takeIf { it.isNotBlank() }
                val awayScore = match.awayGoals?.toString()?.takeIf { it.isNotBlank() }

                applyResultColors(isWinHome, isWinAway, homeScore, awayScore)
            }
        }

        // Triangles follow the winner flag of either the player or the team, whatever the
        // tournament kind.
        binding.imageViewHomeTriangle.isVisible =
            match.homePlayer?.isWinner == true || match.homeTeam?.isWinner == true
        binding.imageViewAwayTriangle.isVisible =
            match.awayPlayer?.isWinner == true || match.awayTeam?.isWinner == true
    }

    private fun setupImage(isTeams: Boolean) = with(binding) {
        // Only the home image is resized, square, to the teams dimension or the olympiad
        // dimension; the away image keeps its own size.
        val res = context.resources
            .getDimensionPixelSize(
                if (isTeams) R.dimen.match_preview_logo_size
                else R.dimen.match_preview_olympiad_logo_size
            )

        val params = imageViewHome.layoutParams
        params.height = res
        params.width = res
        imageViewHome.layoutParams = params
    }

    private fun setupTitle(isTeams: Boolean) = with(binding) {
        // Teams mode and sport mode use different text styles and start margins for the home
        // title, set on every bind so a reused view does not keep the other mode's look.
        val style = if (isTeams) R.style.Font_R_Textline else R.style.Font_R_Medium
        textViewHomeTitle.setTextAppearance(style)

        val resId = if (isTeams) R.dimen.match_preview_title_margin_start
        else R.dimen.margin_12

        textViewHomeTitle.margin(
            start = context.resources.getDimensionPixelSize(resId)
        )
    }

    fun bindMatch(
        match: Match,
        isTeams: Boolean,
        isSlider: Boolean,
        hideResults: Boolean
    ): Unit = with(binding) {
        // Zero clears a minimum height left by an earlier slider bind.
        minHeight = if (isSlider) {
            resources.getDimensionPixelOffset(R.dimen.match_teams_slider_min_height)
        } else {
            0
        }

        // Leadership tournaments pass circleCrop for team logos, while individual matches always
        // pass true for player images.
        val isCircle = match.tournament.kind == TournamentKind.LEADERSHIP
        // Results are hidden only when hideResults is set and the match is not BEFORE_MATCH. So
        // hideResults with BEFORE_MATCH still shows goals; otherwise the hide-results image takes
        // their place.
        val canSetupResult = !(hideResults && match.status != MatchStatus.BEFORE_MATCH)

        viewVerticalDivider.isVisible = isTeams || isSlider

        val resultsVisible = isTeams && canSetupResult

        textViewAwayTitle.isVisible = isTeams
        textViewAwayGoals.isVisible = resultsVisible
        textViewHomeGoals.isVisible = resultsVisible

        imageViewAway.isVisible = isTeams
        imageViewHideResults.isVisible = isTeams && !canSetupResult

        // The tour label is hidden first, and bindSportInfo shows it again in slider mode.
        textViewTour.isVisible = false

        // These calls must run before the early return for sport mode, which relies on the same
        // style and size switch.
        setupTitle(isTeams)
        setupImage(isTeams)

        if (!isTeams) {
            bindSportInfo(match, isSlider)
            return
        }

        if (match.tournament.kind == TournamentKind.INDIVIDUAL) {
            val homeImage = match.homePlayer?.player?.imageUrl
            val awayImage = match.awayPlayer?.player?.imageUrl
            val homeInitials = match.homePlayer?.player?.shortName
            val awayInitials = match.awayPlayer?.player?.shortName
            // Player results are text and are upper-cased with the default locale before display.
            val homeGoals = match.homePlayer?.result?.uppercase(Locale.getDefault())
            val awayGoals = match.awayPlayer?.result?.uppercase(Locale.getDefault())

            bindTeams(
                homeImage, awayImage, true, homeInitials, awayInitials, homeGoals, awayGoals, true
            )
        } else {
            val homeLogo = match.homeTeam?.logoUrl
            val awayLogo = match.awayTeam?.logoUrl
            val homeTitle = match.homeTeam?.title
            val awayTitle = match.awayTeam?.title
            val homeGoals = match.homeGoals?.toString()
            val awayGoals = match.awayGoals?.toString()

            bindTeams(
                homeLogo, awayLogo, isCircle, homeTitle, awayTitle, homeGoals, awayGoals
            )
        }

        // With hideResults both goal labels are greyed and setupGoals is skipped, so winner
        // colours and triangles are not updated in this branch.
        if (hideResults) {
            val secondaryColor = context.getAttrColor(android.R.attr.textColorSecondary)
            textViewHomeGoals.setTextColor(secondaryColor)
            textViewAwayGoals.setTextColor(secondaryColor)
        } else setupGoals(match)
    }
}
