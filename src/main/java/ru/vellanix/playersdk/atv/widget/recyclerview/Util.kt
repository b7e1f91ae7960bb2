/*
 * Gives any ViewHolder direct access to its item view's Context.
 */
package ru.vellanix.playersdk.atv.widget.recyclerview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

internal val RecyclerView.ViewHolder.context: Context get() = this.itemView.context
