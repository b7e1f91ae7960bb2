/*
 * Shows paged tournament results as cards. Each bound item fills a title, an optional subtitle and
 * one text block that joins one line per result. Team and individual results print as a match
 * score line, leadership entries as a numbered place, and tables as one line per row. Rows are
 * matched by id and redrawn when the whole item differs.
 */
package nskobfuscated.resultslist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.data.model.Match
import com.zentafen.club.data.model.ResultCompilation
import com.zentafen.club.data.model.TournamentResults
import com.zentafen.club.databinding.ItemStatisticTournamentBinding
import javax.inject.Inject

/** The olympiad's results: each tournament (discipline) with its matches' scores or its leaders' places. */
class ResultsAdapter @Inject constructor() : PagingDataAdapter<TournamentResults, ResultsAdapter.Holder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemStatisticTournamentBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Paging gives null for placeholders not yet loaded, and the holder is then left with
        // whatever it showed before.
        val item = getItem(position) ?: return
        with(holder.binding) {
            textViewTournament.text = item.name
            textViewSubtitle.text = item.subtitle
            textViewSubtitle.visibility = if (item.subtitle.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE
            buttonToggle.visibility = android.view.View.GONE
            textViewStatistic.text = item.results.joinToString("\n") { it.describe() }
        }
    }

    private fun ResultCompilation.describe(): String = when (this) {
        is ResultCompilation.Team -> match.describe()
        is ResultCompilation.Individual -> match.describe()
        is ResultCompilation.Leadership -> "${result.number}. ${result.name} ${result.result}"
        is ResultCompilation.LeadershipTable -> table.rows.joinToString("\n") { row -> row.columns.joinToString(" ") { it.title.orEmpty() } }
    }

    /**
     * Each side takes its team title, else the player's name, else empty text, and the score
     * prefers goals over the player's result. For example, homeTeam Red with homeGoals 2 against
     * awayTeam Blue with awayGoals 1 gives "Red 2 : 1 Blue".
     */
    private fun Match.describe(): String {
        val home = homeTeam?.title ?: homePlayer?.player?.name.orEmpty()
        val away = awayTeam?.title ?: awayPlayer?.player?.name.orEmpty()
        return "$home ${homeGoals ?: homePlayer?.result ?: ""} : ${awayGoals ?: awayPlayer?.result ?: ""} $away"
    }

    class Holder(val binding: ItemStatisticTournamentBinding) : RecyclerView.ViewHolder(binding.root)

    private object Diff : DiffUtil.ItemCallback<TournamentResults>() {
        override fun areItemsTheSame(oldItem: TournamentResults, newItem: TournamentResults) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: TournamentResults, newItem: TournamentResults) = oldItem == newItem
    }
}
