/*
 * Renders tournament result rows, building each row's cells by hand with
 * TournamentTableAdapter.addCell. The setters only store values and do not rebind rows that are
 * already shown, so they take effect on rows bound afterwards. A row's column widths are chosen by
 * matching its number of cells.
 */
package nskobfuscated.table

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.R
import com.zentafen.club.data.model.TournamentTableRow
import com.zentafen.club.databinding.ItemTournamentTableRowBinding
import javax.inject.Inject
import nskobfuscated.adapter.BaseListAdapter
import nskobfuscated.extensions.getThemeColor

/**
 * The leaders' tables, one list of rows: a table's first row is its title. A row's cells take the
 * widths of the table that has as many columns, else share the row.
 */
class ResultsTableAdapter @Inject constructor() : BaseListAdapter<TournamentTableRow, ResultsTableAdapter.Holder>() {

    private var sportId = 0
    /**
     * When true, title rows get the theme's surfaceThird background instead of a transparent one.
     */
    private var highlightEnabled = false
    /**
     * These are candidate width sets in pixels, and a row uses the first set whose size equals its
     * number of columns.
     */
    private var columns: List<List<Float>> = emptyList()

    fun setSportId(id: Int) {
        sportId = id
    }

    fun setHighlightEnabled(enabled: Boolean) {
        highlightEnabled = enabled
    }

    fun setColumns(widths: List<List<Float>>) {
        columns = widths
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemTournamentTableRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = getItem(position)
        val cells = holder.binding.linearLayoutColumns
        // Holders are reused, so the previous row's cells are cleared before the new ones are
        // added.
        cells.removeAllViews()
        // For example, with width sets of sizes 4 and 6, a 6-cell row takes the second set. A
        // 5-cell row finds none and falls back to weighted cells.
        val widths = columns.firstOrNull { it.size == row.columns.size }
        // index stays within widths because the set was picked by matching size. Widths are
        // truncated to whole pixels.
        row.columns.forEachIndexed { index, column ->
            val fixed = widths?.let { LinearLayout.LayoutParams(it[index].toInt(), ViewGroup.LayoutParams.WRAP_CONTENT) }
            // In title rows, every cell is drawn as main, in the primary text colour, and in bold.
            TournamentTableAdapter.addCell(cells, column, column.isMain || row.isTitle, fixed) {
                if (row.isTitle) setTypeface(typeface, Typeface.BOLD)
            }
        }
        // A missing or unparsable legend colour leaves the colour strip transparent.
        holder.binding.viewLegendColor.setBackgroundColor(row.legendColor?.let(TournamentTableAdapter::parseColor) ?: Color.TRANSPARENT)
        holder.binding.root.setBackgroundColor(if (highlightEnabled && row.isTitle) cells.context.getThemeColor(R.attr.surfaceThird) else Color.TRANSPARENT)
    }

    class Holder(val binding: ItemTournamentTableRowBinding) : RecyclerView.ViewHolder(binding.root)
}
