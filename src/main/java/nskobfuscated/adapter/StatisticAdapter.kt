/*
 * Binds statistics cards, one per tournament, and leaves loading and folding to the host through
 * three callbacks. When a card's statistic is null, binding it fires onStatisticRangeChanged with
 * the tournament id and position, so the host can load the figures and submit a new list. Loaded
 * data is turned into text lines by describe. The toggle only reports the current hidden flag and
 * position; a card folds only after a list with a changed isHidden is submitted.
 */
package nskobfuscated.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.data.model.StatisticTournament
import com.zentafen.club.data.model.StatisticsResult
import com.zentafen.club.databinding.ItemStatisticTournamentBinding
import javax.inject.Inject
import nskobfuscated.state.Resource

/**
 * The statistics of a team or a sportsman, one card a tournament: its name (opens the tournament), a
 * toggle that folds the card, and the figures, asked for (onStatisticRangeChanged) when a card first shows.
 */
class StatisticAdapter @Inject constructor() : BaseListAdapter<StatisticTournament, StatisticAdapter.Holder>() {

    var onStatisticRangeChanged: ((Int, Int) -> Unit)? = null
    var onTournamentClick: ((Int) -> Unit)? = null
    var onTournamentVisibilityChanged: ((Boolean, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemStatisticTournamentBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            textViewTournament.text = item.name
            textViewTournament.setOnClickListener { onTournamentClick?.invoke(item.id) }
            // A hidden card collapses its figures and marks its toggle as selected.
            textViewStatistic.visibility = if (item.isHidden) View.GONE else View.VISIBLE
            buttonToggle.isSelected = item.isHidden
            // The position is read when tapped and is -1 (NO_POSITION) if the row is no longer
            // bound.
            buttonToggle.setOnClickListener { onTournamentVisibilityChanged?.invoke(item.isHidden, holder.bindingAdapterPosition) }
            when (val statistic = item.statistic) {
                null -> {
                    textViewStatistic.text = ""
                    // This fires on every bind while the statistic is still null, so scrolling
                    // back before the host answers asks again.
                    onStatisticRangeChanged?.invoke(item.id, position)
                }
                is Resource.PaymentResultTypes -> textViewStatistic.text = statistic.data.describe()
                is Resource.Empty -> textViewStatistic.text = statistic.message.orEmpty()
                is Resource.Loading -> textViewStatistic.text = ""
            }
        }
    }

    /**
     * Main figures come first, then each info row joined by two spaces. For example, main
     * [("Goals","3")] and info [["a","b"]] give "Goals: 3\na  b"; a null title or value prints as
     * empty.
     */
    private fun StatisticsResult.describe(): String =
        (statisticMain.map { "${it.title.orEmpty()}: ${it.value.orEmpty()}" } +
            info.map { it.joinToString("  ") }).joinToString("\n")

    class Holder(val binding: ItemStatisticTournamentBinding) : RecyclerView.ViewHolder(binding.root)
}
