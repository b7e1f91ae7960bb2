package ru.vellanix.playersdk.atv.widget.recyclerview

import androidx.recyclerview.widget.RecyclerView

/**
 * Адаптер для RecyclerView.Adapter со списоком единых элементов [T]
 */
internal abstract class SimpleListAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

  private val mItems = ArrayList<T>()

  override fun onBindViewHolder(holder: VH, position: Int) {
    onBindViewHolder(holder, mItems[position], position)
  }

  protected abstract fun onBindViewHolder(holder: VH, item: T, itemPosition: Int)

  protected open fun getItem(position: Int): T {
    return mItems[position]
  }

  override fun getItemCount(): Int {
    return mItems.size
  }

  /**
   * The callback runs after the adapter has been notified, letting callers restore selection or
   * scroll against the new items.
   */
  fun setItems(items: List<T>, onItemsWasSettedFunction: (() -> Unit)? = null) {
    setAdapterItems(this, mItems, items) { item1, item2 ->
      areItemsSame(item1, item2)
    }

    onItemsWasSettedFunction?.invoke()
  }

  /**
   * Вернет true, если объекты репрезентуют одну сущность и false в противном случае.
   * То есть элементы отличаются только своим содержимым (contents), не id и не позицией
   */
  protected abstract fun areItemsSame(item1: T, item2: T): Boolean

  /**
   * Unchecked cast to a subtype of T; a wrong R only fails later, at the first use of the result.
   */
  @Suppress("UNCHECKED_CAST")
  protected fun <R> T.cast(): R {
    return this as R
  }

}
