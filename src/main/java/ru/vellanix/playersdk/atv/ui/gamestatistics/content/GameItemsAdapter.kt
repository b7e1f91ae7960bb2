/*
 * Feeds GameItem rows into a RecyclerView. The item's type becomes the view type, that type picks
 * one of four view holders, and each holder then binds the item cast to its matching subclass.
 * Picasso is passed only to the event and player holders. Items count as the same row when their
 * ids match.
 */
package ru.vellanix.playersdk.atv.ui.gamestatistics.content

import android.view.ViewGroup

import com.squareup.picasso.Picasso

import ru.vellanix.playersdk.atv.ui.gamestatistics.content.viewholder.EventViewHolder
import ru.vellanix.playersdk.atv.ui.gamestatistics.content.viewholder.HeaderViewHolder
import ru.vellanix.playersdk.atv.ui.gamestatistics.content.viewholder.PlayerViewHolder
import ru.vellanix.playersdk.atv.ui.gamestatistics.content.viewholder.StatisticsViewHolder
import ru.vellanix.playersdk.atv.widget.recyclerview.SimpleListAdapter
import ru.vellanix.playersdk.atv.widget.recyclerview.SimpleViewHolder

internal class GameItemsAdapter(
    private val picasso: Picasso
) : SimpleListAdapter<GameItem, SimpleViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        // This value must be one of the four GameItem constants, otherwise onCreateViewHolder
        // throws.
        return getItem(position).type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        return when (viewType) {
            GameItem.TYPE_STATISTICS_ITEM -> StatisticsViewHolder(parent)
            GameItem.TYPE_EVENT_ITEM -> EventViewHolder(parent, picasso)
            GameItem.TYPE_PLAYER_ITEM -> PlayerViewHolder(parent, picasso)
            GameItem.TYPE_HEADER -> HeaderViewHolder(parent)
            else -> throw AssertionError()
        }
    }

    override fun onBindViewHolder(holder: SimpleViewHolder, item: GameItem, itemPosition: Int) {
        // This relies on the item's type value matching its class. An item whose type constant
        // disagrees with its subclass would fail the cast here.
        when (holder) {
            is StatisticsViewHolder -> holder.bind(item as StatisticsItem)
            is EventViewHolder -> holder.bind(item as EventItem)
            is PlayerViewHolder -> holder.bind(item as PlayerItem)
            is HeaderViewHolder -> holder.bind(item as HeaderItem)
            else -> throw AssertionError()
        }
    }

    override fun areItemsSame(item1: GameItem, item2: GameItem): Boolean {
        // Only the ids are compared. Since ItemFactory derives ids from the data (stat title,
        // position or player name, event time plus title), two rows with equal values in those
        // fields count as the same row.
        return item1.id == item2.id
    }

}
