/*
 * Shows a tournament table as one mixed list of group titles, table rows and legends, and picks
 * the view type from the item's class. Rows build their cells at bind time with addCell. A legend
 * item is drawn by a nested RecyclerView with its own LegendAdapter. The setters store the
 * highlight colour, highlighted ids and click listener in fields that RowHolder reads when it
 * binds or is clicked. parseColor and addCell are shared with ResultsTableAdapter and
 * LegendAdapter.
 */
package nskobfuscated.table

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.R
import com.zentafen.club.data.model.LegendSetting
import com.zentafen.club.data.model.TournamentLegend
import com.zentafen.club.data.model.TournamentTableGroupTitle
import com.zentafen.club.data.model.TournamentTableColumn
import com.zentafen.club.data.model.TournamentTableRow
import com.zentafen.club.databinding.ItemTournamentTableRowBinding
import com.zentafen.club.databinding.ItemTournamentTableTitleBinding
import javax.inject.Inject
import nskobfuscated.adapter.BaseListAdapter
import nskobfuscated.extensions.getThemeColor

/** A tournament's table: group titles, rows of columns, and the legend of the row colours last. */
class TournamentTableAdapter @Inject constructor() : BaseListAdapter<Any, RecyclerView.ViewHolder>() {

    /**
     * This is the background of highlighted rows. It is 0 until set, and 0 as a colour int is
     * fully transparent.
     */
    private var primaryColor = 0
    /**
     * These ids are compared with TournamentTableRow.id, and a row with a null id is never
     * highlighted.
     */
    private var highlightedIds: Set<String> = emptySet()
    /**
     * The listener receives the clicked row's id, which may be null.
     */
    private var onItemClick: ((String?) -> Unit)? = null

    fun setPrimaryColor(color: Int) {
        primaryColor = color
    }

    fun setHighlightedIds(ids: Set<String>) {
        highlightedIds = ids
    }

    fun setOnItemClickListener(listener: (String?) -> Unit) {
        onItemClick = listener
    }

    /**
     * Anything that is neither a group title nor a legend gets the ROW type.
     */
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is TournamentTableGroupTitle -> TITLE
        is TournamentLegend -> LEGEND
        else -> ROW
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than ROW or LEGEND gets the title layout.
        return when (viewType) {
            ROW -> RowHolder(ItemTournamentTableRowBinding.inflate(inflater, parent, false))
            // The legend holder is built in code as a full-width vertical list with its own
            // LegendAdapter, which onBindViewHolder later fills.
            LEGEND -> LegendHolder(RecyclerView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutManager = LinearLayoutManager(parent.context)
                adapter = LegendAdapter()
            })
            else -> TitleHolder(ItemTournamentTableTitleBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch casts the holder, which relies on getItemViewType having mapped the same
        // item to the matching holder type.
        when (val item = getItem(position)) {
            is TournamentTableGroupTitle -> (holder as TitleHolder).binding.root.text = item.groupTitle
            is TournamentLegend -> ((holder as LegendHolder).list.adapter as LegendAdapter).submitList(item.legends)
            is TournamentTableRow -> (holder as RowHolder).bind(item)
        }
    }

    private inner class RowHolder(val binding: ItemTournamentTableRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(row: TournamentTableRow) {
            val columns = binding.linearLayoutColumns
            // Cells are rebuilt on every bind because the holder may have shown another row
            // before.
            columns.removeAllViews()
            row.columns.forEach { column -> addCell(columns, column) }
            binding.viewLegendColor.setBackgroundColor(row.legendColor?.let(::parseColor) ?: Color.TRANSPARENT)
            // highlightedIds is read at bind time, so changing it only shows on rows bound
            // afterwards.
            binding.root.setBackgroundColor(if (row.id != null && row.id in highlightedIds) primaryColor else Color.TRANSPARENT)
            // onItemClick is read when the click happens, so a listener set after binding still
            // applies.
            binding.root.setOnClickListener { onItemClick?.invoke(row.id) }
        }
    }

    private class TitleHolder(val binding: ItemTournamentTableTitleBinding) : RecyclerView.ViewHolder(binding.root)

    private class LegendHolder(val list: RecyclerView) : RecyclerView.ViewHolder(list)

    companion object {
        private const val TITLE = 0
        private const val ROW = 1
        private const val LEGEND = 2

        /**
         * Returns null instead of throwing when Color.parseColor rejects the string, for example
         * malformed hex or an unknown colour name.
         */
        fun parseColor(color: String): Int? = runCatching { Color.parseColor(color) }.getOrNull()

        /** A table row's cell: the main column in the theme's primary text colour, the others in its secondary, and, without [params], three times as wide as the others. */
        fun addCell(
            cells: LinearLayout,
            column: TournamentTableColumn,
            main: Boolean = column.isMain,
            params: LinearLayout.LayoutParams? = null,
            extras: TextView.() -> Unit = {},
        ) {
            // Only main picks the text colour, while the default weight follows column.isMain. So
            // a title row's non-main cell gets primary bold text but keeps weight 1. extras runs
            // after the text and colour are set, so it can override them.
            cells.addView(TextView(cells.context).apply {
                text = column.title.orEmpty()
                setTextColor(context.getThemeColor(if (main) R.attr.textPrimary else R.attr.textSecondary))
                extras()
            }, params ?: LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, if (column.isMain) 3f else 1f))
        }
    }
}

/** The legend under a table: each row colour with what it means. */
class LegendAdapter @Inject constructor() : BaseListAdapter<LegendSetting, LegendAdapter.Holder>() {
    /**
     * Reuses the table row layout for legend entries: the colour strip shows the legend colour and
     * the columns area holds a single text.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemTournamentTableRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val legend = getItem(position)
        // An unparsable legend colour leaves the strip transparent.
        holder.binding.viewLegendColor.setBackgroundColor(TournamentTableAdapter.parseColor(legend.color) ?: Color.TRANSPARENT)
        holder.binding.linearLayoutColumns.removeAllViews()
        holder.binding.linearLayoutColumns.addView(TextView(holder.itemView.context).apply { text = legend.title })
    }

    class Holder(val binding: ItemTournamentTableRowBinding) : RecyclerView.ViewHolder(binding.root)
}
