/*
 * Shows one match or tournament summary as a vertical card. A swappable top section holds teams,
 * players or a tournament logo/leadership list, and a fixed row of action buttons sits below it.
 * setStoryInfo removes the previous top section, inflates a new one at index 0, and then rebuilds
 * the buttons from the match status. setUserInfo stores the user and rebinds the last story so its
 * hideResults flag takes effect. The host supplies the lambda properties, and click handlers in
 * the companion forward to them.
 */
package com.zentafen.club.presentation.views.storyinfo

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.zentafen.club.R
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.MatchStatus
import com.zentafen.club.data.model.StoryInfo
import com.zentafen.club.data.model.User
import java.time.LocalDateTime
import nskobfuscated.databinding.StoryInfoBinding
import nskobfuscated.databinding.StoryInfoLeadershipBinding
import nskobfuscated.databinding.StoryInfoLogoBinding
import nskobfuscated.databinding.StoryInfoPlayersBinding
import nskobfuscated.diff.LeadershipDiffCallback
import nskobfuscated.extensions.ContextUtils
import nskobfuscated.extensions.loadImage
import com.bumptech.glide.request.RequestOptions
import nskobfuscated.leadership.LeadershipAdapter

class StoryInfoView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * The click and formatting callbacks start as companion no-ops, so the view can bind and take
     * clicks before the host assigns real handlers.
     */
    var leadershipClick: (tournamentId: Int, tourId: String) -> Unit =
        ::noopLeadershipClick

    var onOpenArticle: (articleId: String) -> Unit = ::noopOpenArticle

    var onOpenBroadcast: (ppv: ListPpv) -> Unit = ::noopOpenBroadcast

    var scheduleNotification: (ppv: ListPpv) -> Unit = ::noopScheduleNotification

    var checkReminderState: (eventId: Int) -> Unit = ::noopCheckReminderState

    /**
     * The default ignores the date and returns fixed text, so the host sets this before binding a
     * BEFORE_MATCH story that has a date.
     */
    var dateFormat: (date: LocalDateTime) -> String = ::defaultDateFormat

    /**
     * Inflated straight into this layout, so its root is the first child until a section is
     * inserted at index 0 above it.
     */
    private val binding: StoryInfoBinding = StoryInfoBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Kept so setUserInfo can rebind the same story when the user changes. It stays null until the
     * first setStoryInfo call.
     */
    private var storyInfo: StoryInfo? = null

    /**
     * A null user counts as not hiding results, because every check reads user?.hideResults ==
     * true.
     */
    private var user: User? = null

    init {
        // Vertical, so the inserted top section stacks above the button row.
        orientation = VERTICAL
    }

    /**
     * Gives the right button its bell icon, tint, text colour and ripple, all resolved from the
     * button's own context theme attributes. Only the BEFORE_MATCH branch of bindActionButtons
     * calls it.
     */
    private fun styleAnnounceButton() {
        val button = binding.buttonStoryInfoRight

        button.context.let {
            button.icon = ContextUtils.getDrawableCompat(it, R.drawable.ic_bell_small)
        }

        button.context.let {
            button.iconTint = ColorStateList.valueOf(ContextUtils.getColorFromAttr(it, R.attr.iconWhite))
        }
        button.context.let {
            button.setTextColor(ContextUtils.getColorFromAttr(it, R.attr.textWhite))
        }

        button.context.let {
            button.rippleColor = ColorStateList.valueOf(
                ContextUtils.getColorFromAttr(
                    it,
                    R.attr.colorControlHighlight
                )
            )
        }
    }

    private fun ImageView.bindAvatar(
        url: String?,
        circleCrop: Boolean,
        isWinner: Boolean = false,
        isIndividual: Boolean = false
    ) {
        // Background rule: team or logo images get none (0 clears it). Individual winners get the
        // winner background unless the user hides results, in which case they get the plain
        // individual background like non-winners.
        if (!isIndividual) {
            setBackgroundResource(0)
        } else if (isWinner) {
            if (user?.hideResults == true) {
                setBackgroundResource(R.drawable.bg_individual)
            } else {
                setBackgroundResource(R.drawable.bg_individual_winner)
            }
        } else {
            setBackgroundResource(R.drawable.bg_individual)
        }

        // The placeholder follows isIndividual, and circleCrop adds Glide's circular crop to
        // otherwise default request options.
        loadImage(
            url = url,
            placeholder = if (isIndividual) {
                R.drawable.ic_sportsman_avatar_placeholder
            } else {
                R.drawable.ic_team_logo_placeholder
            },
            requestOptions = if (circleCrop) RequestOptions().circleCrop() else RequestOptions()
        )
    }

    /**
     * Each inflate helper builds its layout unattached and inserts it at index 0, above the button
     * row. It then gives the root id 1001, the marker setStoryInfo looks for to remove it on the
     * next bind.
     */
    private fun inflateLogoSection(): StoryInfoLogoBinding {
        return StoryInfoLogoBinding.inflate(
            LayoutInflater.from(
                context
            ), this, false
        ).also { binding ->
            addView(binding.root, 0)
            binding.root.id = 1001
        }
    }

    private fun inflateLeadershipSection(): StoryInfoLeadershipBinding {
        return StoryInfoLeadershipBinding.inflate(
            LayoutInflater.from(context),
            this,
            false
        ).also { binding ->
            addView(binding.root, 0)
            binding.root.id = 1001
        }
    }

    private fun inflatePlayerSection(): StoryInfoPlayersBinding {
        return StoryInfoPlayersBinding.inflate(LayoutInflater.from(context), this, false)
            .also { binding ->
                addView(binding.root, 0)
                binding.root.id = 1001
            }
    }

    /**
     * Starts by hiding both buttons and both dividers, because the same view is rebound for
     * different statuses and nothing from the last story should remain.
     */
    private fun bindActionButtons(storyInfo: StoryInfo) {
        binding.buttonStoryInfoLeft.visibility = View.INVISIBLE
        binding.buttonStoryInfoRight.isVisible = false
        binding.viewStoryInfoDividerVertical.isVisible = false
        binding.viewStoryInfoDividerHorizontal.isVisible = false
        // The highlights button needs a non-blank highlightId and a finished match.
        if (!storyInfo.highlightId.isNullOrBlank() && storyInfo.statusMatch?.isFinished() == true) {
            binding.buttonStoryInfoLeft.apply {
                isVisible = true
                setOnClickListener {
                    onArticleClick(storyInfo, it)
                }
                text = context.getString(R.string.my_feed_highlights)
            }
        }

        // Right button: on air → broadcast, finished → replay, before match → announce. With any
        // other status, or a BEFORE_MATCH story without a date, it stays hidden.
        if (storyInfo.statusMatch?.isOnAir() == true) {
            binding.buttonStoryInfoRight.apply {
                isVisible = true
                text = context.getString(R.string.story_info_broadcast)
                setOnClickListener {
                    onBroadcastClick(storyInfo, it)
                }
            }

            binding.viewStoryInfoDividerVertical.apply {
                isVisible = true
            }
        } else if (storyInfo.statusMatch?.isFinished() == true) {
            binding.buttonStoryInfoRight.apply {
                text = context.getString(
                    if (storyInfo.highlightId == null) {
                        R.string.story_info_replay_full
                    } else {
                        R.string.broadcast_tag_replay
                    }
                )
                setOnClickListener {
                    onReplayClick(storyInfo, it)
                }
                isVisible = true
            }
            binding.viewStoryInfoDividerVertical.apply {
                isVisible = true
            }
        } else if (storyInfo.statusMatch == MatchStatus.BEFORE_MATCH) {
            storyInfo.date?.let {
                binding.buttonStoryInfoRight.apply {
                    styleAnnounceButton()

                    isVisible = true
                    text = context.getString(R.string.story_info_announce, dateFormat(it))
                    setOnClickListener {
                        onAnnounceClick(storyInfo, it)
                    }
                    // Only asks for reminder state when the story has a ppv id. The host's answer
                    // is not applied here; updateAnnounceButton is the public hook for restyling.
                    storyInfo.ppv?.id?.let { checkReminderState(it) }
                }
                binding.viewStoryInfoDividerVertical.apply {
                    isVisible = true
                }
            }
        }

        // The horizontal divider shows only when some button shows. The left button's initial
        // INVISIBLE state counts as not visible here.
        if (binding.buttonStoryInfoLeft.isVisible || binding.buttonStoryInfoRight.isVisible) {
            binding.viewStoryInfoDividerHorizontal.isVisible = true
        }
    }

    private fun bindPlayers(storyInfo: StoryInfo) {
        val players = inflatePlayerSection()
        // True when both isWinner values match (including both null) outside BEFORE_MATCH.
        // Example: home true, away false, finished → false, so home gets the winner background.
        // Home and away both true → true, and neither is highlighted.
        val isBothWinners = storyInfo.homePlayer?.isWinner ==
            storyInfo.awayPlayer?.isWinner &&
            storyInfo.statusMatch != MatchStatus.BEFORE_MATCH

        val homePlayer = storyInfo.homePlayer
        players.imageViewStoryInfoPlayerFirst.bindAvatar(
            homePlayer?.image,
            true,
            !isBothWinners && (homePlayer?.isWinner ?: false),
            true
        )
        players.textViewStoryInfoPlayerFirst.text = homePlayer?.name

        val awayPlayer = storyInfo.awayPlayer
        players.imageViewStoryInfoPlayerSecond.bindAvatar(
            awayPlayer?.image,
            true,
            !isBothWinners && (awayPlayer?.isWinner ?: false),
            true
        )
        players.textViewStoryInfoPlayerSecond.text = awayPlayer?.name

        // The cross between sides is team-only and always hidden for players.
        players.imageViewCross.isVisible = false
        // Before the match, an individual placeholder replaces the score. Later, hiding results
        // swaps the score for an icon, and a null or blank result falls back to the generic
        // placeholder.
        if (storyInfo.statusMatch == MatchStatus.BEFORE_MATCH) {
            players.imageViewHideResults.isVisible = false
            players.textViewStoryInfoResult.apply {
                isVisible = true
                text = context.getString(R.string.match_individual_number_placeholder)
            }
        } else {
            if (user?.hideResults == true) {
                players.imageViewHideResults.isVisible = true
                players.textViewStoryInfoResult.isVisible = false
            } else {
                players.textViewStoryInfoResult.apply {
                    isVisible = true
                    text = storyInfo.result.takeUnless { it.isNullOrBlank() }
                        ?: context.getString(R.string.match_number_placeholder)
                }

                // Greys the loser's name with the theme's secondary text colour, only when that
                // side's isWinner is explicitly false and the result is not a tie.
                if (storyInfo.homePlayer?.isWinner == false && !isBothWinners) {
                    players.textViewStoryInfoPlayerFirst.setTextColor(
                        ContextUtils.getColorFromAttr(
                            context,
                            android.R.attr.textColorSecondary
                        )
                    )
                }
                if (storyInfo.awayPlayer?.isWinner == false && !isBothWinners) {
                    players.textViewStoryInfoPlayerSecond.setTextColor(
                        ContextUtils.getColorFromAttr(
                            context,
                            android.R.attr.textColorSecondary
                        )
                    )
                }
            }
        }
    }

    private fun bindTournament(storyInfo: StoryInfo) {
        // Falls back to the logo section when results are hidden, the match has not started or is
        // live, or there are no leadership rows. Example: a non-null but empty list still shows
        // the logo.
        if ((user?.hideResults == true || storyInfo.statusMatch == MatchStatus.BEFORE_MATCH || storyInfo.statusMatch?.isOnAir() == true ||
                storyInfo.leadershipResults.isNullOrEmpty())
        ) {
            inflateLogoSection().apply {
                imageViewLogo.bindAvatar(storyInfo.tournament?.logo, true, false, false)
                textViewStoryInfoTournament.text = storyInfo.tournament?.name
            }
        } else {
            inflateLeadershipSection().apply {
                buttonLeadership.setOnClickListener {
                    onLeadershipItemClick(storyInfo, it)
                }
                recyclerViewLeadership.apply {
                    // A new adapter is created on every bind and fed the list directly.
                    adapter = LeadershipAdapter(LeadershipDiffCallback()).apply {
                        submitList(storyInfo.leadershipResults)
                    }
                }
            }
        }
    }

    /**
     * Teams never get winner styling or a background. Team logos are not circle-cropped.
     */
    private fun bindTeams(storyInfo: StoryInfo) {
        val teams = inflatePlayerSection()
        val homeTeam = storyInfo.homeTeam
        teams.imageViewStoryInfoPlayerFirst.bindAvatar(
            homeTeam?.logoUrl,
            false,
            isWinner = false,
            isIndividual = false
        )
        teams.textViewStoryInfoPlayerFirst.text = homeTeam?.title

        val awayTeam = storyInfo.awayTeam
        teams.imageViewStoryInfoPlayerSecond.bindAvatar(
            awayTeam?.logoUrl,
            false,
            isWinner = false,
            isIndividual = false
        )
        teams.textViewStoryInfoPlayerSecond.text = awayTeam?.title

        // Before the match, the cross stands in for the score. Afterwards, the hidden-results icon
        // or the result text takes its place.
        if (storyInfo.statusMatch == MatchStatus.BEFORE_MATCH) {
            teams.imageViewHideResults.isVisible = false
            teams.imageViewCross.isVisible = true
            teams.textViewStoryInfoResult.isVisible = false
        } else {
            if (user?.hideResults == true) {
                teams.imageViewHideResults.isVisible = true
                teams.imageViewCross.isVisible = false
                teams.textViewStoryInfoResult.isVisible = false
            } else {
                teams.imageViewCross.isVisible = false
                teams.textViewStoryInfoResult.apply {
                    isVisible = true
                    text = storyInfo.result.takeUnless { it.isNullOrBlank() }
                        ?: context.getString(R.string.match_number_placeholder)
                }
            }
        }
    }

    /**
     * Each call fully rebinds. The top section is replaced and the buttons are rebuilt, so
     * repeated calls with the same story are harmless.
     */
    fun setStoryInfo(storyInfo: StoryInfo) {
        this.storyInfo = storyInfo

        // The section inflated by a previous call is tagged with id 1001 and replaced
        if (getChildAt(0).id == 1001) {
            removeViewAt(0)
        }

        isVisible = true
        // Priority is teams, then players, then tournament. If none is present, the card hides
        // itself, but the buttons are still rebuilt below.
        if (storyInfo.awayTeam != null || storyInfo.homeTeam != null) {
            bindTeams(storyInfo)
        } else if (storyInfo.awayPlayer != null || storyInfo.homePlayer != null) {
            bindPlayers(storyInfo)
        } else if (storyInfo.leadershipResults != null) {
            bindTournament(storyInfo)
        } else {
            isVisible = false
        }

        bindActionButtons(storyInfo)
    }

    /**
     * Rebinding here makes hideResults changes apply at once. Before any story is set, only the
     * user is stored.
     */
    fun setUserInfo(user: User?) {
        this.user = user
        storyInfo?.let { setStoryInfo(it) }
    }

    /**
     * Changes only the text and icon tint of the right button. Its visibility, listener and icon
     * are left as bindActionButtons set them.
     */
    fun updateAnnounceButton(isRemind: Boolean, formattedTime: String) {
        val button = binding.buttonStoryInfoRight
        if (isRemind) {
            button.text = button.context.getString(
                R.string.story_info_announce_reminded,
                formattedTime
            )
            button.iconTint = ColorStateList.valueOf(
                ContextUtils.getColorFromAttr(
                    button.context,
                    R.attr.colorPrimary
                )
            )
        } else {
            button.text = button.context.getString(
                R.string.story_info_announce,
                formattedTime
            )
            button.iconTint = ColorStateList.valueOf(
                ContextUtils.getColorFromAttr(button.context, R.attr.textWhite)
            )
        }
    }

    companion object {
        private fun noopLeadershipClick(tournamentId: Int, tourId: String) {}

        private fun noopOpenArticle(articleId: String) {}

        private fun noopOpenBroadcast(ppv: ListPpv) {}

        private fun noopScheduleNotification(ppv: ListPpv) {}

        private fun noopCheckReminderState(eventId: Int) {}

        private fun defaultDateFormat(date: LocalDateTime): String =
            "StoryInfoView: don't init date format"

        /**
         * Companion extensions reach the instance's callback properties through the receiver.
         * Broadcast and replay both open the story's ppv and do nothing if it is null.
         */
        private fun StoryInfoView.onBroadcastClick(
            storyInfo: StoryInfo,
            v: View
        ) {
            storyInfo.ppv?.let { onOpenBroadcast(it) }
        }

        private fun StoryInfoView.onReplayClick(
            storyInfo: StoryInfo,
            v: View
        ) {
            storyInfo.ppv?.let { onOpenBroadcast(it) }
        }

        private fun StoryInfoView.onAnnounceClick(
            storyInfo: StoryInfo,
            v: View
        ) {
            storyInfo.ppv?.let { scheduleNotification(it) }
        }

        private fun StoryInfoView.onArticleClick(
            storyInfo: StoryInfo,
            v: View
        ) {
            // The listener is attached only when highlightId is non-blank, so the empty-string
            // fallback is not reached through that path.
            onOpenArticle(storyInfo.highlightId ?: "")
        }

        private fun StoryInfoView.onLeadershipItemClick(
            storyInfo: StoryInfo,
            v: View
        ) {
            // Skips the callback when the tournament has no id. A null tourId is sent as an empty
            // string.
            storyInfo.tournament?.id?.let { leadershipClick(it, storyInfo.tourId.orEmpty()) }
        }
    }
}
