package app.payment

import androidx.recyclerview.widget.RecyclerView

public abstract class ClickableListAdapter<K : BindingViewHolder2<T>, T> :
        RecyclerView.Adapter<K>() {
    @JvmField public var items: ArrayList<T> = ArrayList()

    /**
     * Null until a listener is assigned; while it is null, item clicks do
     * nothing.
     */
    @JvmField public final var onItemClick: ((Int) -> Unit)? = null

    final override fun getItemCount(): Int = items.size

    final override fun onBindViewHolder(holder: K, position: Int): Unit {
        val item = items.get(position)
        holder.bind(item)
        // position is captured at bind time; if items change without a rebind, the click reports a
        // stale index.
        holder.itemView.setOnClickListener {
                onItemClick?.invoke(position)
        }
    }
}
