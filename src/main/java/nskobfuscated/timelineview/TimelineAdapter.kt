/*
 * Shows a match's timeline as two kinds of rows. getItemViewType marks Period items as PERIOD and
 * all others as EVENT, onCreateViewHolder inflates the matching binding, and onBindViewHolder
 * casts the holder back by item type. An event row shows the time and each side's events, one
 * event per line. The setters only store values and do not rebind, so call them before submitting
 * the list.
 */
package nskobfuscated.timelineview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.data.model.MatchEventItem
import com.zentafen.club.databinding.ItemTimelineEventBinding
import com.zentafen.club.databinding.ItemTournamentTableTitleBinding
import javax.inject.Inject
import nskobfuscated.adapter.BaseListAdapter
import nskobfuscated.timeline.TimelineItem

/** A match's timeline: period titles, and each moment with the home side's events left and the away side's right. */
class TimelineAdapter @Inject constructor() : BaseListAdapter<TimelineItem, RecyclerView.ViewHolder>() {

    private var logoHomeUrl: String? = null
    private var logoAwayUrl: String? = null
    private var isMatchFootball = false

    fun setLogoHomeUrl(url: String?) {
        logoHomeUrl = url
    }

    fun setLogoAwayUrl(url: String?) {
        logoAwayUrl = url
    }

    fun setIsMatchFootball(football: Boolean) {
        isMatchFootball = football
    }

    /**
     * The type must match the item's class, because onBindViewHolder casts the holder by item type
     * and a mismatch would throw a ClassCastException.
     */
    override fun getItemViewType(position: Int) = if (getItem(position) is TimelineItem.Period) PERIOD else EVENT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == PERIOD) PeriodHolder(ItemTournamentTableTitleBinding.inflate(inflater, parent, false))
        else EventHolder(ItemTimelineEventBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is TimelineItem.Period -> (holder as PeriodHolder).binding.root.text = item.title
            is TimelineItem.Event -> with((holder as EventHolder).binding) {
                // Football shows the minute the moment falls in; other sports the clock as given.
                textViewTime.text = if (isMatchFootball) item.info.formattedTime else item.info.time.orEmpty()
                textViewHome.text = item.info.home.describe()
                textViewAway.text = item.info.away.describe()
            }
        }
    }

    /**
     * Each event becomes its player and subtitle joined by " · ", with null parts dropped. For
     * example, "A" with "Goal" gives "A · Goal", "A" with a null subtitle gives "A", and an empty
     * list gives empty text.
     */
    private fun List<MatchEventItem>.describe() =
        joinToString("\n") { event -> listOfNotNull(event.player, event.subtitle).joinToString(" · ") }

    private class PeriodHolder(val binding: ItemTournamentTableTitleBinding) : RecyclerView.ViewHolder(binding.root)

    private class EventHolder(val binding: ItemTimelineEventBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val PERIOD = 0
        private const val EVENT = 1
    }
}
