/*
 * Renders a mixed list of tournament header rows and match rows, choosing the layout by the item's
 * type. The diff calls each DiffItem's own areItemsTheSame and areContentsTheSame. Every tap goes
 * through an optional callback, and a tap whose callback is unset does nothing. viewTypeOf and
 * bind are public so another list can reuse these layouts. A holder passed to bind must come from
 * this adapter's onCreateViewHolder, because bind casts it.
 */
package nskobfuscated.matches

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.R
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.Match
import com.zentafen.club.data.model.Tournament
import com.zentafen.club.databinding.ItemMatchBinding
import com.zentafen.club.databinding.ItemTournamentHeaderBinding
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import nskobfuscated.diff.DiffItem

/** An item of a list of matches: a match or the header of its tournament's group. */
typealias MatchListItem = DiffItem

/** The header of one tournament's matches: its name, how many matches and how many are on air. */
data class TournamentHeaderItem(
    val tournament: Tournament,
    val matchesCount: Int,
    val liveCount: Int,
    val timestamp: String?,
    val isTitleTooLong: Boolean,
) : DiffItem {
    /**
     * Headers match by tournament id, so a changed count keeps the same row. The row is then
     * redrawn because data class equality fails.
     */
    override fun areItemsTheSame(other: DiffItem) = other is TournamentHeaderItem && other.tournament.id == tournament.id
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** The matches of the sport tab and of a tournament's games, grouped under tournament headers. */
class MatchAdapter @Inject constructor() : ListAdapter<MatchListItem, RecyclerView.ViewHolder>(Diff) {

    /**
     * Read at bind time, so changing it does not redraw rows that are already bound.
     */
    private var hideResults = false
    private var onMatchClick: ((String) -> Unit)? = null
    private var onTournamentClick: ((Int) -> Unit)? = null
    private var onTournamentTitleClick: ((Int) -> Unit)? = null
    private var onTournamentWithNameClick: ((Int, String?) -> Unit)? = null
    private var onBroadcastClick: ((ListPpv) -> Unit)? = null
    /**
     * Returns the reminder button's new selected state, or null to leave the button as it is.
     */
    private var onReminderClick: ((Match) -> Boolean?)? = null
    /**
     * Answers, for a ppv id, whether its reminder is on.
     */
    private var reminderState: ((Int) -> Boolean)? = null
    private var onLinkClick: ((String) -> Unit)? = null
    private var onErrorMessage: ((String) -> Unit)? = null

    fun setHideResults(hide: Boolean) {
        hideResults = hide
    }

    fun setOnMatchClickListener(listener: (String) -> Unit) { onMatchClick = listener }
    fun setOnTournamentClickListener(listener: (Int) -> Unit) { onTournamentClick = listener }
    fun setOnTournamentTitleClickListener(listener: (Int) -> Unit) { onTournamentTitleClick = listener }
    fun setOnTournamentWithNameClickListener(listener: (Int, String?) -> Unit) { onTournamentWithNameClick = listener }
    fun setOnBroadcastClickListener(listener: (ListPpv) -> Unit) { onBroadcastClick = listener }
    fun setOnReminderClickListener(listener: (Match) -> Boolean?) { onReminderClick = listener }
    fun setReminderStateProvider(provider: (Int) -> Boolean) { reminderState = provider }
    fun setOnLinkClickListener(listener: (String) -> Unit) { onLinkClick = listener }
    fun setOnErrorMessageListener(listener: (String) -> Unit) { onErrorMessage = listener }

    override fun getItemViewType(position: Int) = viewTypeOf(getItem(position))

    /** The row an item takes: a tournament's header or a match (the calendar tab's paged list asks too). */
    fun viewTypeOf(item: MatchListItem) = if (item is TournamentHeaderItem) HEADER else MATCH

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == HEADER) HeaderHolder(ItemTournamentHeaderBinding.inflate(inflater, parent, false))
        else MatchHolder(ItemMatchBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bind(holder, getItem(position))

    /** Binds a row this adapter made to its item. */
    fun bind(holder: RecyclerView.ViewHolder, item: MatchListItem) {
        // An item that is neither a header nor a Match is not bound at all. A holder of the wrong
        // kind throws ClassCastException.
        when (item) {
            is TournamentHeaderItem -> (holder as HeaderHolder).bind(item)
            is Match -> (holder as MatchHolder).bind(item)
        }
    }

    private inner class HeaderHolder(val binding: ItemTournamentHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: TournamentHeaderItem) = with(binding) {
            textViewTournamentName.text = item.tournament.name
            textViewMatchesCount.text = item.matchesCount.toString()
            textViewLiveCount.visibility = if (item.liveCount > 0) View.VISIBLE else View.GONE
            // A single live match shows the live tag text, while several show their count; for
            // example, 3 live matches show "3".
            textViewLiveCount.text = if (item.liveCount > 1) item.liveCount.toString() else root.context.getString(R.string.sport_live_tag)
            textViewTournamentName.setOnClickListener { onTournamentTitleClick?.invoke(item.tournament.id) }
            root.setOnClickListener {
                // The name-and-timestamp callback is used only if it is set and the header has a
                // timestamp; otherwise the plain tournament callback is used.
                if (item.timestamp != null && onTournamentWithNameClick != null) onTournamentWithNameClick?.invoke(item.tournament.id, item.timestamp)
                else onTournamentClick?.invoke(item.tournament.id)
            }
        }
    }

    private inner class MatchHolder(val binding: ItemMatchBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(match: Match) = with(binding) {
            // Home falls back from the team title to the player name, then to the match title.
            // Away falls back to an empty text.
            textViewHome.text = match.homeTeam?.title ?: match.homePlayer?.player?.name ?: match.title
            textViewAway.text = match.awayTeam?.title ?: match.awayPlayer?.player?.name.orEmpty()
            // The score shows only when results are not hidden, both goals are known and the match
            // is on air or finished. Otherwise, for example for a scheduled match, the start time
            // shows as HH:mm.
            val showScore = !hideResults && match.homeGoals != null && match.awayGoals != null &&
                (match.status.isOnAir() || match.status.isFinished())
            textViewScore.text = if (showScore) "${match.homeGoals} : ${match.awayGoals}" else match.date.format(TIME)
            textViewStatus.visibility = if (match.status.isOnAir()) View.VISIBLE else View.GONE
            val ppv = match.ppv
            // The reminder button shows only for a match with a ppv that is neither on air nor
            // finished.
            buttonReminder.visibility = if (ppv != null && !match.status.isOnAir() && !match.status.isFinished()) View.VISIBLE else View.GONE
            buttonReminder.isSelected = ppv != null && reminderState?.invoke(ppv.id) == true
            // Sets the button from the callback's answer at once, without waiting for a rebind; a
            // null answer leaves it unchanged.
            buttonReminder.setOnClickListener { onReminderClick?.invoke(match)?.let { buttonReminder.isSelected = it } }
            buttonBroadcast.visibility = if (ppv != null) View.VISIBLE else View.GONE
            buttonBroadcast.setOnClickListener { ppv?.let { onBroadcastClick?.invoke(it) } }
            root.setOnClickListener { onMatchClick?.invoke(match.id) }
        }
    }

    object Diff : DiffUtil.ItemCallback<MatchListItem>() {
        override fun areItemsTheSame(oldItem: MatchListItem, newItem: MatchListItem) = oldItem.areItemsTheSame(newItem)
        override fun areContentsTheSame(oldItem: MatchListItem, newItem: MatchListItem) = oldItem.areContentsTheSame(newItem)
    }

    companion object {
        private const val HEADER = 0
        private const val MATCH = 1
        private val TIME = DateTimeFormatter.ofPattern("HH:mm")
    }
}
