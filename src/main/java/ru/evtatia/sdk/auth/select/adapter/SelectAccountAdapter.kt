/*
 * Feeds a RecyclerView list of header, new-account and account rows and turns row taps into the
 * three callbacks. getItemViewType maps each item to an enum ordinal, onCreateViewHolder maps that
 * ordinal back to the matching holder, and onBindViewHolder casts the holder to the same kind. All
 * three must stay in step, or a cast fails. ListAdapter applies list changes using
 * SelectAccountDiffUtil.
 */
package ru.evtatia.sdk.auth.select.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import ru.evtatia.sdk.auth.select.adapter.SelectAccountItemType.ACCOUNT_ITEM
import ru.evtatia.sdk.auth.select.adapter.SelectAccountItemType.HEADER_ITEM
import ru.evtatia.sdk.auth.select.adapter.SelectAccountItemType.NEW_ACCOUNT_ITEM
import ru.evtatia.sdk.auth.ui.ItemImageRoundIconServicesView
import ru.evtatia.sdk.gui.widget.headline.HeadlinePrimaryLargeView
import ru.evtatia.sdk.gui.widgetV2.list.item_detail.ItemDetailView

internal class SelectAccountAdapter(
    private val onCreate: () -> Unit,
    private val onSelect: (uid: String) -> Unit,
    private val onMigrate: (uid: String) -> Unit,
) : ListAdapter<SelectAccountItem, SelectAccountViewHolder<*>>(SelectAccountDiffUtil()) {

    /**
     * Click listeners are set again on each bind because holders are reused. Each listener
     * captures the item bound at that moment.
     */
    override fun onBindViewHolder(holder: SelectAccountViewHolder<*>, position: Int) {
        when (val item = getItem(position)) {
            is NewAccountItem -> {
                (holder as NewAccountHolder).bind(item)
                holder.itemView.setOnClickListener {
                    onCreate()
                }
            }
            is HeaderItem -> (holder as HeaderHolder).bind(item)
            is AccountItem -> (holder as AccountHolder).bind(item).also {
                // A null migrationRequired counts as false, so the tap calls onSelect. Only an
                // explicit true sends the uid to onMigrate.
                val needMigrate = item.account.migrationRequired == true
                holder.itemView.setOnClickListener {
                    if (needMigrate) {
                        onMigrate(item.account.uid)
                    } else {
                        onSelect(item.account.uid)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectAccountViewHolder<*> {
        return with(parent.context) {
            // Inverts the ordinal: HEADER_ITEM has ordinal 1, and values()[1] is HEADER_ITEM.
            when (SelectAccountItemType.values()[viewType]) {
                NEW_ACCOUNT_ITEM -> NewAccountHolder(ItemDetailView(this))
                HEADER_ITEM -> HeaderHolder(HeadlinePrimaryLargeView(this))
                ACCOUNT_ITEM -> AccountHolder(ItemImageRoundIconServicesView(this))
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is NewAccountItem -> NEW_ACCOUNT_ITEM
            is HeaderItem -> HEADER_ITEM
            is AccountItem -> ACCOUNT_ITEM
        }.ordinal
    }
}
