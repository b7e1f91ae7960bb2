/*
 * Binds ProgramItem lists to RecyclerView holders, choosing the holder by each item's type
 * constant and passing picasso to the two program holders. The view type and the item class must
 * stay in step, because binding casts the item according to the holder type.
 */
package ru.vellanix.playersdk.atv.ui.tvprogram.programs

import android.view.ViewGroup
import com.squareup.picasso.Picasso
import ru.vellanix.playersdk.atv.ui.tvprogram.programs.viewholder.CurrentTvProgramViewHolder
import ru.vellanix.playersdk.atv.ui.tvprogram.programs.viewholder.HeaderViewHolder
import ru.vellanix.playersdk.atv.ui.tvprogram.programs.viewholder.TvProgramViewHolder
import ru.vellanix.playersdk.atv.widget.recyclerview.SimpleListAdapter
import ru.vellanix.playersdk.atv.widget.recyclerview.SimpleViewHolder

internal class ProgramsAdapter(private val picasso: Picasso) : SimpleListAdapter<ProgramItem, SimpleViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        // Any type other than the three constants throws AssertionError.
        return when (viewType) {
            ProgramItem.TYPE_HEADER_ITEM -> HeaderViewHolder(parent)
            ProgramItem.TYPE_CURRENT_TV_PROGRAM_ITEM -> CurrentTvProgramViewHolder(parent, picasso)
            ProgramItem.TYPE_TV_PROGRAM_ITEM -> TvProgramViewHolder(parent, picasso)
            else -> throw AssertionError()
        }
    }

    override fun onBindViewHolder(holder: SimpleViewHolder, item: ProgramItem, itemPosition: Int) {
        // Each cast holds because every item subclass passes a fixed type, and onCreateViewHolder
        // picked this holder from that type.
        when (holder) {
            is TvProgramViewHolder -> holder.bind(item as TvProgramItem)
            is CurrentTvProgramViewHolder -> holder.bind(item as CurrentTvProgramItem)
            is HeaderViewHolder -> holder.bind(item as HeaderItem)
            else -> throw AssertionError()
        }
    }

    override fun areItemsSame(item1: ProgramItem, item2: ProgramItem): Boolean {
        // Only ids are compared, so items of different kinds with equal ids count as the same.
        return item1.id == item2.id
    }

    /**
     * Declared public so outside code can read the item at a position.
     */
    public override fun getItem(position: Int) = super.getItem(position)
}
