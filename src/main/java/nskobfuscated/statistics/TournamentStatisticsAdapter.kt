/*
 * Shows a tournament's statistics table, one line for each List<StatisticsCell>. Each bind
 * rebuilds the line's TextViews from its cells: the first cell stretches over the width left over,
 * each later cell is cell.value pixels wide, and every cell that is not a ROW_ITEM is bold. A
 * click on a line hands its whole cell list to the listener that is set.
 */
package nskobfuscated.statistics

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.databinding.ItemTournamentTableRowBinding
import com.zentafen.club.domain.usecase.tournament.StatisticsTableItemType
import javax.inject.Inject
import nskobfuscated.adapter.BaseListAdapter
import nskobfuscated.table.StatisticsCell

/** A tournament's statistics: one row of cells a line, each cell as wide as its column. */
class TournamentStatisticsAdapter @Inject constructor() : BaseListAdapter<List<StatisticsCell>, TournamentStatisticsAdapter.Holder>() {

    /**
     * This is read when a click happens, not when a row is bound, so a listener set later also
     * works for rows already on screen; while it is null, clicks do nothing.
     */
    private var onItemClick: ((List<StatisticsCell>) -> Unit)? = null

    fun setOnItemClickListener(listener: (List<StatisticsCell>) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemTournamentTableRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = getItem(position)
        val columns = holder.binding.linearLayoutColumns
        // Holders are reused for rows that may have a different number of cells, so the old
        // TextViews are removed before the new ones are added.
        columns.removeAllViews()
        // The first (names') column takes what the row's padding and legend leave: its width is of the whole screen.
        row.forEachIndexed { index, cell ->
            columns.addView(TextView(columns.context).apply {
                text = cell.text
                // Cells of any type other than ROW_ITEM, such as title rows, keep the TextView's
                // typeface and are made bold.
                if (cell.itemType != StatisticsTableItemType.ROW_ITEM) setTypeface(typeface, Typeface.BOLD)
            }, if (index == 0) LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f) else LinearLayout.LayoutParams(cell.value, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        // The listener gets the row that was bound here, as a list of cells.
        holder.binding.root.setOnClickListener { onItemClick?.invoke(row) }
    }

    class Holder(val binding: ItemTournamentTableRowBinding) : RecyclerView.ViewHolder(binding.root)
}
