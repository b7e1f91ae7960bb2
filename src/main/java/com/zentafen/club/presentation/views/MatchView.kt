/*
 * A LinearLayout card that shows one match: a result row, the tour name, a schedule block and
 * betting odds or a category. Callers configure it with setIsSlider, setDateFormatter and the
 * listener setters, then call bind. bind reads the slider flag and the formatter at that moment,
 * so both should be set first. bind picks the olympiad schedule layout for olympiad or leadership
 * matches outside the slider and the regular schedule otherwise, and routes card taps through
 * onItemClick. Child views get forwarding functions that read the listener fields at click time,
 * so a listener replaced after bind is still the one called.
 */
package com.zentafen.club.presentation.views

import android.content.Context
import android.graphics.drawable.PaintDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.zentafen.club.R
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.Match
import com.zentafen.club.data.model.MatchTourShowType
import com.zentafen.club.data.model.TournamentKind
import nskobfuscated.utils.ThemeUtils
import nskobfuscated.format.DateFormatter
import nskobfuscated.databinding.ViewMatchBinding

class MatchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: ViewMatchBinding = ViewMatchBinding.inflate(LayoutInflater.from(context), this)
    /**
     * One drawable instance is reused by every applyCorners call, and its radii are overwritten on
     * each bind.
     */
    private val cardBackground = PaintDrawable(ThemeUtils.getColorFromAttr(context, R.attr.surfaceSecondary))
    private var isSlider: Boolean = false
    /**
     * Null until setDateFormatter is called. Without it the regular schedule gets an empty date
     * and the olympiad schedule shows only the channel name.
     */
    private var dateFormatter: DateFormatter? = null

    private var onOlympiadMatchClick: (Int) -> Unit = ::defaultOlympiadClick
    private var onMatchClick: (String) -> Unit = ::defaultMatchClick
    private var onPlayClick: (ListPpv) -> Unit = ::defaultPlayClick
    /**
     * Unlike the other defaults, this returns null rather than a state, and that result is handed
     * back unchanged to the schedule view's bell handler.
     */
    private var onRemindClick: (Match) -> Boolean? = { null }
    private var getReminderState: (Int) -> Boolean = ::defaultReminderState
    private var onBetClick: (String) -> Unit = ::defaultBetClick
    private var onBetAdsClick: (String) -> Unit = ::defaultBetAdsClick
    private var onLeadershipMatchClick: (Int, String?) -> Unit = ::defaultLeadershipClick

    /**
     * The ppv state sets at most one of the three flags. None is set when there is no ppv or its
     * state matches none of ANNOUNCE, LIVE and ARCHIVE.
     */
    private fun bindMatchSchedule(item: Match) {
        binding.viewMatchSchedule.isVisible = true
        binding.viewOlympiadSchedule.isVisible = false
        binding.viewDivider.isVisible = false
        val state = item.ppv?.state
        binding.viewMatchSchedule.bindSchedule(
            match = item,
            date = dateFormatter?.format(item.date).orEmpty(),
            isUpcoming = state == ListPpv.State.ANNOUNCE,
            isActive = state == ListPpv.State.LIVE,
            isArchive = state == ListPpv.State.ARCHIVE,
            onPlayClick = ::forwardPlayClick,
            onBellClick = ::forwardRemindClick,
            getReminderState = ::forwardReminderState,
        )
    }

    private fun forwardPlayClick(ppv: ListPpv) = onPlayClick(ppv)

    private fun forwardRemindClick(match: Match): Boolean? = onRemindClick(match)

    private fun forwardReminderState(id: Int): Boolean = getReminderState(id)

    private fun bindMatch(item: Match) {
        bindMatchSchedule(item)
    }

    /**
     * Branch order matters. A tournament that is itself an olympiad reports its own id; otherwise
     * an olympiad parent reports the parent's id. So a LEADERSHIP tournament under an olympiad
     * opens the olympiad callback, not the leadership one. Kinds not listed here trigger no
     * callback.
     */
    private fun onItemClick(item: Match) {
        when {
            item.tournament.kind == TournamentKind.OLYMPIAD -> {
                onOlympiadMatchClick(item.tournament.id)
            }
            item.tournament.parentTournament?.kind == TournamentKind.OLYMPIAD -> {
                onOlympiadMatchClick(item.tournament.parentTournament?.id ?: return)
            }
            item.tournament.kind == TournamentKind.TEAM || item.tournament.kind == TournamentKind.INDIVIDUAL -> {
                onMatchClick(item.id)
            }
            item.tournament.kind == TournamentKind.LEADERSHIP -> {
                onLeadershipMatchClick(item.tournament.id, item.tourId)
            }
        }
    }

    private fun defaultReminderState(id: Int): Boolean = false

    private fun defaultBetAdsClick(bet: String) {
        // Заглушка для обработчика
    }

    private fun defaultBetClick(bet: String) {
        // Заглушка для обработчика
    }

    private fun defaultLeadershipClick(id: Int, tourId: String?) {
        // Заглушка для обработчика
    }

    private fun defaultMatchClick(matchId: String) {
        // Заглушка для обработчика
    }

    private fun defaultOlympiadClick(id: Int) {
        // Заглушка для обработчика
    }

    private fun defaultPlayClick(ppv: ListPpv) {
        // Заглушка для обработчика
    }

    /**
     * Odds are shown whenever betSettings exist. The category text takes their place only in
     * slider mode, when odds are missing and the category is non-empty.
     */
    private fun bindBetSettings(item: Match) {
        binding.viewBetSettings.isGone = item.betSettings == null

        // Тема
        if (!isSlider) {
            binding.viewBetSettings.background = ThemeUtils.getDrawable(
                context,
                R.drawable.bg_rounded_4_ripple,
            )
        }
        // Показываем категорию, только для слайдера и когда нет данных коэффициентов
        binding.textViewCategory.isVisible = item.betSettings == null
                && item.category.isNullOrEmpty().not()
                && isSlider

        // The divider colour depends on the slider flag, so a card moved between modes needs a
        // fresh bind to update it.
        binding.viewDivider.setBackgroundColor(
            ThemeUtils.getColorFromAttr(context, if (isSlider) R.attr.dividerColor else R.attr.colorSecondary),
        )

        // Если нет коэффициентов, то показываем категорию
        if (item.betSettings != null) {
            binding.viewBetSettings.bind(item.betSettings ?: return) { bet -> forwardBetClick(bet) }
            binding.viewBetSettings.onClickAds = { bet -> forwardBetAdsClick(bet) }
        } else {
            binding.textViewCategory.text = item.category
        }
    }

    private fun forwardBetClick(bet: String) = onBetClick(bet)

    private fun forwardBetAdsClick(bet: String) = onBetAdsClick(bet)

    /**
     * Slider cards drop all padding. List cards keep their left, top and right padding and change
     * only the bottom: padding_8 for the last card of a group, padding_4 otherwise.
     */
    private fun applyPadding(isLastInGroup: Boolean) {
        if (isSlider) {
            setPadding(0, 0, 0, 0)
        } else {
            val paddingBottom = resources.getDimensionPixelSize(
                if (isLastInGroup) R.dimen.padding_8 else R.dimen.padding_4,
            )
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }
    }

    /**
     * PaintDrawable takes eight values, an x and y radius for top-left, top-right, bottom-right
     * and bottom-left, in that order. Slider cards round all four corners. List cards keep the top
     * corners square and round the bottom ones only when last in the group, so a middle card gets
     * 0.0 everywhere and stacked cards join into one block.
     */
    private fun applyCorners(isLastInGroup: Boolean) {
        val cornerRadius = when {
            isSlider -> resources.getDimension(R.dimen.match_preview_corner_radius)
            isLastInGroup -> resources.getDimension(R.dimen.match_preview_group_corner_radius)
            else -> 0.0f
        }

        if (isSlider) {
            cardBackground.setCornerRadii(FloatArray(8) { cornerRadius })
        } else {
            cardBackground.setCornerRadii(floatArrayOf(0f, 0f, 0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius))
        }
        this.background = cardBackground
    }

    private fun bindOlympiadMatch(item: Match) {
        binding.textViewCategory.isVisible = false
        binding.viewBetSettings.isVisible = false
        bindOlympiadSchedule(binding.viewOlympiadSchedule, item)
    }

    /**
     * Example: a formatted date D and channel C give "D", the my_feed_separator string, then "C".
     * With no formatter only C remains, and with neither value the text is empty.
     */
    private fun bindOlympiadSchedule(scheduleView: OlympiadMatchScheduleView, item: Match) {
        binding.viewMatchSchedule.isVisible = false
        binding.viewDivider.isVisible = true
        scheduleView.isVisible = true
        val date = dateFormatter?.format(item.date)
        val channelName = item.ppv?.channel?.name
        // Date and channel name are joined with the feed separator into one line; a missing one is left out.
        val dateChannelText = listOfNotNull(date, channelName)
            .joinToString(scheduleView.context.getString(R.string.my_feed_separator))
        val state = item.ppv?.state
        scheduleView.bind(
            match = item,
            date = dateChannelText,
            isUpcoming = state == ListPpv.State.ANNOUNCE,
            isActive = state == ListPpv.State.LIVE,
            isArchive = state == ListPpv.State.ARCHIVE,
            onPlayClick = ::forwardOlympiadPlayClick,
            onBellClick = ::forwardOlympiadRemindClick,
            getReminderState = ::forwardOlympiadReminderState,
        )
    }

    /**
     * Both schedule layouts share the same play, remind and reminder-state listeners through these
     * forwarders.
     */
    private fun forwardOlympiadPlayClick(ppv: ListPpv) = onPlayClick(ppv)

    private fun forwardOlympiadRemindClick(match: Match): Boolean? = onRemindClick(match)

    private fun forwardOlympiadReminderState(id: Int): Boolean = getReminderState(id)

    /**
     * Заполнение данными
     *
     * @param item данные
     * @param hideResults не показывать результаты
     * @param isLastInGroup последний матч на этом туре
     * @param tourShowType стиль показа тура
     */
    fun bind(
        item: Match, hideResults: Boolean, isLastInGroup: Boolean,
        tourShowType: MatchTourShowType,
    ) {
        // Цвет фона карточки
        binding.cardView.setCardBackgroundColor(
            ThemeUtils.getColorFromAttr(context, if (isSlider) R.attr.surfaceSecondary else R.attr.colorSurface),
        )
        applyCorners(isLastInGroup)
        applyPadding(isLastInGroup)
        // A match counts as olympiad-style when its tournament or its parent is an olympiad, or
        // when the tournament is leadership. Such matches never show the score.
        val isOlympiadOrLeadership = item.tournament.kind == TournamentKind.OLYMPIAD ||
                item.tournament.parentTournament?.kind == TournamentKind.OLYMPIAD ||
                item.tournament.kind == TournamentKind.LEADERSHIP

        // Если олимпиада или лидерство, тогда счет не показываем
        binding.viewMatchResult.bind(
            match = item,
            isShowScore = !isOlympiadOrLeadership,
            // Для слайдера минимальная ширина, компактное отображение
            minTextWeight = isSlider,
            // Для карусели не показываем результы
            isCarouselVertical = hideResults,
        )
        // Название тура
        with(binding.textViewTourName) {
            // GONE hides the tour name. COMMON shows it with a margin_20 top gap, and any other
            // type shows it with no top margin.
            isGone = tourShowType == MatchTourShowType.GONE
            text = item.displayTourName
            updateLayoutParams<LinearLayout.LayoutParams> {
                topMargin = if (tourShowType == MatchTourShowType.COMMON) {
                    resources.getDimensionPixelOffset(R.dimen.margin_20)
                } else 0
            }

        }
        // In slider mode, olympiad and leadership matches still use the regular schedule layout.
        if (isOlympiadOrLeadership && !isSlider) {
            bindOlympiadMatch(item)
        } else {
            bindMatch(item)
        }

        // This runs after the schedule binders, so its visibility settings for the odds and
        // category views are the ones that stand.
        bindBetSettings(item)

        // Нажатие по карточке
        binding.constraintLayoutMatchBackground.setOnClickListener { onItemClick(item) }
    }

    fun setDateFormatter(dateFormatter: DateFormatter) {
        this.dateFormatter = dateFormatter
    }

    fun setGetReminderState(listener: (Int) -> Boolean) {
        getReminderState = listener
    }

    /**
     * This only stores the flag and resizes the background. Colours, corners and padding change on
     * the next bind.
     */
    fun setIsSlider(isSlider: Boolean) {
        this.isSlider = isSlider
        // Изменяем высоту фона
        binding.constraintLayoutMatchBackground.updateLayoutParams {
            // Slider cards get the fixed match_preview_slider_height; list cards wrap their
            // content.
            height = if (isSlider) {
                context.resources.getDimensionPixelSize(R.dimen.match_preview_slider_height)
            } else ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    fun setOnBetAdsClick(listener: (String) -> Unit) {
        onBetAdsClick = listener
    }

    fun setOnBetClick(listener: (String) -> Unit) {
        onBetClick = listener
    }

    fun setOnLeadershipMatchClick(listener: (Int, String?) -> Unit) {
        onLeadershipMatchClick = listener
    }

    fun setOnMatchClick(listener: (String) -> Unit) {
        onMatchClick = listener
    }

    fun setOnOlympiadMatchClick(listener: (Int) -> Unit) {
        onOlympiadMatchClick = listener
    }

    fun setOnPlayClick(listener: (ListPpv) -> Unit) {
        onPlayClick = listener
    }

    fun setOnRemindClick(listener: (Match) -> Boolean?) {
        onRemindClick = listener
    }
}
