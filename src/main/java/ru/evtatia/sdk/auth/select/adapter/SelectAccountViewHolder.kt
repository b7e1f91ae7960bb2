/*
 * Base holder for the select-account list; each subclass binds one item type.
 */
package ru.evtatia.sdk.auth.select.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

internal sealed class SelectAccountViewHolder<T : SelectAccountItem>(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(item: T)
}
