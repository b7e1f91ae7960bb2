/*
 * Replaces an adapter's backing list and notifies the adapter with the minimal changes that
 * DiffUtil computes from a caller-supplied identity test.
 */
package ru.vellanix.playersdk.atv.widget.recyclerview

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Установка новых значений в [RecyclerView.Adapter]
 */
internal fun <T> setAdapterItems(
  adapter: RecyclerView.Adapter<*>,
  adapterItems: MutableList<T>,
  newItems: List<T>,
  areItemsSameFunction: (T, T) -> Boolean
) {
  // The callback reads adapterItems as the old list, so the diff must finish before the list is
  // cleared. Updates are dispatched only after the new items are in place.
  val result = diff(adapterItems, newItems, areItemsSameFunction)

  adapterItems.clear()
  adapterItems.addAll(newItems)
  result.dispatchUpdatesTo(adapter)
}

private fun <T> diff(
  oldItems: List<T>,
  newItems: List<T>,
  areItemsSameFunction: (T, T) -> Boolean
): DiffUtil.DiffResult {
  return DiffUtil.calculateDiff(object : ListDiffCallback<T>(oldItems, newItems) {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = areItemsSameFunction.invoke(oldItem, newItem)
  })
}
