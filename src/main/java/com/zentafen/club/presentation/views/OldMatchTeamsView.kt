/*
 * Renders the top of a match card: either two opponents with logos, names and scores, or, when
 * teams are not shown, a single header with the sport's logo and title. bind first sets which
 * views are visible from isWithTeams and the hide-result rule. It then fills the views for an
 * individual (player) or a team tournament. Finally it colors the scores, using one neutral color
 * when results are hidden and otherwise coloring by who won. Missing names and scores fall back to
 * one placeholder string.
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

import java.util.Locale

import nskobfuscated.databinding.ViewOldMatchTeamsBinding
import nskobfuscated.extensions.load
import nskobfuscated.extensions.resolveColor
import nskobfuscated.h4.f

class OldMatchTeamsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding: ViewOldMatchTeamsBinding =
        ViewOldMatchTeamsBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Reuses the home logo and title views for the sport, since bind hides the away side when
     * teams are not shown; a null sport gives the placeholder logo and an empty title.
     */
    private fun bindHeader(match: Match) {
        val sport = match.tournament.sport
        binding.imageViewHome.load(
            url = sport?.logoUrl,
            placeholder = R.drawable.ic_team_logo_placeholder_light,
        )
        binding.textViewHomeTitle.text = sport?.title ?: ""
    }

    private fun bindTeams(
        homeLogoUrl: String?,
        awayLogoUrl: String?,
        isCircular: Boolean,
        homeName: String?,
        awayName: String?,
        homeScore: String?,
        awayScore: String?,
        isSportsman: Boolean = false,
    ) {
        // The same placeholder string stands in for a missing name and for a null or blank score.
        val placeholder = context.getString(R.string.match_goals_placeholder_old)

        loadLogo(binding.imageViewHome, homeLogoUrl, isCircular, isSportsman)
        loadLogo(binding.imageViewAway, awayLogoUrl, isCircular, isSportsman)

        binding.textViewHomeTitle.text = homeName ?: placeholder
        binding.textViewAwayTitle.text = awayName ?: placeholder
        // Blank scores count as missing, so a result of " " shows the placeholder rather than an
        // empty field.
        binding.textViewHomeGoals.text = homeScore.takeIf { !it.isNullOrBlank() } ?: placeholder
        binding.textViewAwayGoals.text = awayScore.takeIf { !it.isNullOrBlank() } ?: placeholder
    }

    private fun loadLogo(
        imageView: ImageView,
        url: String?,
        isCircular: Boolean,
        isSportsman: Boolean
    ) {
        // Individual matches get the sportsman placeholder; the circular transformation is passed
        // only when isCircular is true, otherwise no transformation is passed.
        imageView.load(
            url = url,
            placeholder = if (isSportsman) R.drawable.ic_sportsman_avatar_placeholder else R.drawable.ic_team_logo_placeholder_light,
            transformation = if (isCircular) f().i() else null,
        )

        if (isSportsman) {
            imageView.setBackgroundResource(R.drawable.bg_sportsman_circle)
        } else {
            // Clearing the background with 0 stops an ImageView that was earlier bound to an
            // individual match from keeping the circle background.
            imageView.setBackgroundResource(0)
        }
    }

    // A side is dimmed only when the other side won and both scores are known.
    private fun applyResultColors(
        isHomeWin: Boolean,
        isAwayWin: Boolean,
        homeScore: String?,
        awayScore: String?
    ) {
        val primaryColor = context.resolveColor(android.R.attr.textColor)
        val secondaryColor = context.resolveColor(android.R.attr.textColorSecondary)

        // Worked cases: a home win with scores 3 and 1 gives home primary and away secondary; a
        // draw at 2 and 2 keeps both primary; if either score is null, both titles stay primary,
        // and the goals text for a null score is secondary.
        val isDraw = !isHomeWin && !isAwayWin
        val isFinished = homeScore != null && awayScore != null

        val homeColor = if (isHomeWin || isDraw || !isFinished) primaryColor else secondaryColor
        val awayColor = if (isAwayWin || isDraw || !isFinished) primaryColor else secondaryColor

        binding.textViewHomeTitle.setTextColor(homeColor)
        binding.textViewHomeGoals.setTextColor(if (homeScore != null) homeColor else secondaryColor)
        binding.textViewAwayTitle.setTextColor(awayColor)
        binding.textViewAwayGoals.setTextColor(if (awayScore != null) awayColor else secondaryColor)
    }

    /**
     * Only the winner flags and whether each score exists affect coloring; for individual matches
     * a blank result counts as no score, and the score values are never compared.
     */
    private fun setupGoals(match: Match) {
        if (match.tournament.kind == TournamentKind.INDIVIDUAL) {
            val homeSportsman = match.homePlayer
            val awaySportsman = match.awayPlayer
            val isHomeWin = homeSportsman?.isWinner == true
            val isAwayWin = awaySportsman?.isWinner == true
            val homeScoreText = homeSportsman?.result?.takeIf { it.isNotBlank() }
            val awayScoreText = awaySportsman?.result?.takeIf { it.isNotBlank() }

            applyResultColors(isHomeWin, isAwayWin, homeScoreText, awayScoreText)
        } else {
            val isHomeWin = match.homeTeam?.isWinner == true
            val isAwayWin = match.awayTeam?.isWinner == true
            val homeGoalsText = match.homeGoals?.toString()
            val awayGoalsText = match.awayGoals?.toString()

            applyResultColors(isHomeWin, isAwayWin, homeGoalsText, awayGoalsText)
        }
    }

    fun bind(
        match: Match,
        isWithTeams: Boolean,
        hideResult: Boolean
    ) {
        // Results are blurred only once the match is past BEFORE_MATCH; before that, hideResult
        // still leaves the scores visible but colors them neutrally below.
        val shouldBlurResult = hideResult && match.status != MatchStatus.BEFORE_MATCH
        binding.textViewAwayTitle.isVisible = isWithTeams
        binding.textViewAwayGoals.isVisible = isWithTeams && !shouldBlurResult
        binding.textViewHomeGoals.isVisible = isWithTeams && !shouldBlurResult
        binding.imageViewAway.isVisible = isWithTeams
        // The hide-results image takes the place of both goal texts whenever they are blurred.
        binding.imageViewHideResults.isVisible = isWithTeams && shouldBlurResult

        if (isWithTeams) {
            val isSportsman = match.tournament.kind == TournamentKind.INDIVIDUAL

            if (isSportsman) {
                val homeSportsman = match.homePlayer
                val awaySportsman = match.awayPlayer
                val homeLogo = homeSportsman?.player?.imageUrl
                val awayLogo = awaySportsman?.player?.imageUrl
                val homeName = homeSportsman?.player?.name
                val awayName = awaySportsman?.player?.name
                // Player results are uppercased with the device's default locale for display,
                // while setupGoals reads the raw result only to check that it is non-blank.
                val homeScore = homeSportsman?.result?.uppercase(Locale.getDefault())
                val awayScore = awaySportsman?.result?.uppercase(Locale.getDefault())

                bindTeams(homeLogo, awayLogo, true, homeName, awayName, homeScore, awayScore, true)
            } else {
                val homeLogo = match.homeTeam?.logoUrl
                val awayLogo = match.awayTeam?.logoUrl
                // Team logos are cropped round only in LEADERSHIP tournaments; player images are
                // always round.
                val circular = match.tournament.kind == TournamentKind.LEADERSHIP

                val homeName = match.homeTeam?.title
                val awayName = match.awayTeam?.title
                val homeScore = match.homeGoals?.toString()
                val awayScore = match.awayGoals?.toString()

                bindTeams(homeLogo, awayLogo, circular, homeName, awayName, homeScore, awayScore)
            }

            // This checks hideResult, not shouldBlurResult, so winner coloring is skipped even
            // before the match starts.
            if (hideResult) {
                val neutralColor = context.resolveColor(android.R.attr.textColorSecondary)
                binding.textViewHomeGoals.setTextColor(neutralColor)
                binding.textViewAwayGoals.setTextColor(neutralColor)
            } else {
                setupGoals(match)
            }
        } else {
            bindHeader(match)
        }
    }
}
