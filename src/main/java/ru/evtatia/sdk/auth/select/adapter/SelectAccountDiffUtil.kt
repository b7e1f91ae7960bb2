/*
 * Compares list items for ListAdapter. Identity decides sameness, so an equal but newly built item
 * counts as a different item.
 */
package ru.evtatia.sdk.auth.select.adapter

import androidx.recyclerview.widget.DiffUtil

internal class SelectAccountDiffUtil : DiffUtil.ItemCallback<SelectAccountItem>() {

    override fun areItemsTheSame(oldItem: SelectAccountItem, newItem: SelectAccountItem) = oldItem === newItem

    override fun areContentsTheSame(oldItem: SelectAccountItem, newItem: SelectAccountItem) = oldItem == newItem
}
