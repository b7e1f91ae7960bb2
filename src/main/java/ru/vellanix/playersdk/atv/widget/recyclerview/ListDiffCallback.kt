/*
 * Adapts an old and a new list to DiffUtil.Callback. Sizes come from the lists, identity comes
 * from the subclass's areItemsTheSame(T, T), and content equality uses null-safe equals on the
 * pair.
 */
package ru.vellanix.playersdk.atv.widget.recyclerview

import androidx.core.util.ObjectsCompat
import androidx.recyclerview.widget.DiffUtil

/**
 * Для рассчета изменений для RecyclerView.Adapter с помощью [androidx.recyclerview.widget.DiffUtil.calculateDiff]
 */
internal abstract class ListDiffCallback<T>(private val mOldItems: List<T>, private val mNewItems: List<T>) : DiffUtil.Callback() {

  override fun getOldListSize(): Int {
    return mOldItems.size
  }

  override fun getNewListSize(): Int {
    return mNewItems.size
  }

  override fun areItemsTheSame(oldItemPos: Int, newItemPos: Int): Boolean {
    return areItemsTheSame(mOldItems[oldItemPos], mNewItems[newItemPos])
  }

  override fun areContentsTheSame(oldItemPos: Int, newItemPos: Int): Boolean {
    return ObjectsCompat.equals(mOldItems[oldItemPos], mNewItems[newItemPos])
  }

  /**
   * DiffUtil asks for this only when items are the same but their contents differ, so binders that
   * accept payloads receive the new item itself.
   */
  override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
    return mNewItems[newItemPosition]
  }

  abstract fun areItemsTheSame(oldItem: T, newItem: T): Boolean
}
