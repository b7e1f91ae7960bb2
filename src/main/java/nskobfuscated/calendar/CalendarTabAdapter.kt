/*
 * Shows a paged list that mixes day headers and match rows in one RecyclerView. Headers are
 * created and bound here. Every other item is typed, created and bound by a private MatchAdapter,
 * and each listener setter only forwards to it. Items are compared with MatchAdapter's diff
 * callback.
 */
package nskobfuscated.calendar

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.Match
import com.zentafen.club.databinding.ItemCalendarTabDateBinding
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.inject.Inject
import nskobfuscated.diff.DiffItem
import nskobfuscated.matches.MatchAdapter
import nskobfuscated.matches.MatchListItem

/** A day of the calendar tab: the matches under it are played on it. */
data class CalendarTabDate(val date: LocalDate) : DiffItem {
    /**
     * A header is the same item only when its date is equal, so a changed date counts as a new
     * item.
     */
    override fun areItemsTheSame(other: DiffItem) = other == this
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/**
 * The calendar tab's paged list: a team's or a sportsman's matches under the days they are played
 * on. The match rows and their listeners are the sport tab's ([MatchAdapter]).
 */
class CalendarTabAdapter @Inject constructor() :
    PagingDataAdapter<MatchListItem, RecyclerView.ViewHolder>(MatchAdapter.Diff) {

    /**
     * Never attached to a view; used only to type, create and bind the match rows.
     */
    private val rows = MatchAdapter()

    fun setHideResults(hide: Boolean) = rows.setHideResults(hide)
    fun setOnMatchCenterListener(listener: (String) -> Unit) = rows.setOnLinkClickListener(listener)
    fun setOnMessageListener(listener: (String) -> Unit) = rows.setOnErrorMessageListener(listener)
    fun setOnIndexAndTextListener(listener: (Int, String?) -> Unit) = rows.setOnTournamentWithNameClickListener(listener)
    fun setOnTextListener(listener: (String) -> Unit) = rows.setOnMatchClickListener(listener)
    fun setOnIndexListener(listener: (Int) -> Unit) = rows.setOnTournamentClickListener(listener)
    fun setOnPpvListener(listener: (ListPpv) -> Unit) = rows.setOnBroadcastClickListener(listener)
    fun setOnReminderListener(listener: (Match) -> Boolean?) = rows.setOnReminderClickListener(listener)
    /**
     * The forwarded listener gets null in place of the text.
     */
    fun setOnExtraIndexAndTextListener(listener: (Int, String?) -> Unit) =
        rows.setOnTournamentTitleClickListener { listener(it, null) }
    fun setSelectionChecker(checker: (Int) -> Boolean) = rows.setReminderStateProvider(checker)

    /**
     * Paging placeholders (null) take the header type, so they get a date holder.
     */
    override fun getItemViewType(position: Int) =
        when (val item = getItem(position)) {
            is CalendarTabDate, null -> DATE
            else -> rows.viewTypeOf(item)
        }

    /**
     * DATE must differ from every type that rows.viewTypeOf returns, or a match row would get a
     * date holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == DATE) DateHolder(ItemCalendarTabDateBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        else rows.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            // A placeholder's holder is left as it is.
            null -> Unit
            is CalendarTabDate -> (holder as DateHolder).binding.textViewDate.text = item.date.format(FORMAT)
            else -> rows.bind(holder, item)
        }
    }

    private class DateHolder(val binding: ItemCalendarTabDateBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        const val DATE = 2
        /**
         * Gives the day number, the full month name and the full weekday name, in Russian.
         */
        val FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMMM, EEEE", Locale("ru"))
    }
}
