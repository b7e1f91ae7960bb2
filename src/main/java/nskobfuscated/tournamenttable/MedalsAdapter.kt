package nskobfuscated.tournamenttable

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.data.model.TournamentTableGroupTitle
import com.zentafen.club.data.model.TournamentTableRow
import com.zentafen.club.databinding.ItemTournamentTableRowBinding
import com.zentafen.club.databinding.ItemTournamentTableTitleBinding
import javax.inject.Inject
import nskobfuscated.table.TournamentTableAdapter
import nskobfuscated.adapter.BaseListAdapter

/**
 * A medal table: group titles and rows of columns. In medals mode a row whose first column is a
 * medal place is marked gold, silver or bronze; a group's first row shows its columns' tooltips.
 */
class MedalsAdapter @Inject constructor() : BaseListAdapter<Any, RecyclerView.ViewHolder>() {

    var medalsMode = false
    var tabPosition = 0
    private var medalPlaces: List<Int> = emptyList()

    fun setMedalPlaces(places: List<Int>) {
        medalPlaces = places
    }

    override fun getItemViewType(position: Int) = if (getItem(position) is TournamentTableGroupTitle) TITLE else ROW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TITLE) TitleHolder(ItemTournamentTableTitleBinding.inflate(inflater, parent, false))
        else RowHolder(ItemTournamentTableRowBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is TournamentTableGroupTitle -> (holder as TitleHolder).binding.root.text = item.groupTitle
            is TournamentTableRow -> (holder as RowHolder).bind(item)
        }
    }

    private inner class RowHolder(val binding: ItemTournamentTableRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(row: TournamentTableRow) {
            val columns = binding.linearLayoutColumns
            columns.removeAllViews()
            row.columns.forEach { column ->
                TournamentTableAdapter.addCell(columns, column) { if (row.withTooltip && column.tooltip != null) tooltipText = column.tooltip }
            }
            val place = medalPlaces.indexOf(row.columns.firstOrNull()?.title?.toIntOrNull())
            binding.viewLegendColor.setBackgroundColor(if (medalsMode && place in MEDAL_COLORS.indices) MEDAL_COLORS[place] else Color.TRANSPARENT)
        }
    }

    private class TitleHolder(val binding: ItemTournamentTableTitleBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val TITLE = 0
        private const val ROW = 1
        private val MEDAL_COLORS = listOf(0xFFD4AF37.toInt(), 0xFFC0C0C0.toInt(), 0xFFCD7F32.toInt())
    }
}
