/*
 * Shows the camera grid's cards and turns a tap on a card into a call with that card's item. All
 * holders share one click callback, which maps a holder back to its item by position.
 */
package nskobfuscated.cameraselector

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import ru.vellanix.playersdk.ui.cameraselector.extended.ExtCameraSelectorItemViewHolder

/** Cards of the camera grid; a tapped card is reported to the item click listener. */
internal class ExtCameraSelectorAdapter(private val picasso: Picasso) : RecyclerView.Adapter<ExtCameraSelectorItemViewHolder>() {

    private var items: List<ExtCameraSelectorItem> = emptyList()
    private var onItemClick: ((ExtCameraSelectorItem) -> Unit)? = null

    fun setOnItemClickListener(listener: ((ExtCameraSelectorItem) -> Unit)?) {
        onItemClick = listener
    }

    @android.annotation.SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<ExtCameraSelectorItem>) {
        // Swaps the whole list and redraws every card, with no diffing.
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ExtCameraSelectorItemViewHolder(parent, picasso)

    override fun onBindViewHolder(holder: ExtCameraSelectorItemViewHolder, position: Int) =
        holder.bindItem(items[position], clickListener)

    override fun onViewRecycled(holder: ExtCameraSelectorItemViewHolder) = holder.onRecycled()

    /**
     * getOrNull drops taps from a holder with no adapter position (-1) or with a position past the
     * current list.
     */
    private val clickListener: (RecyclerView.ViewHolder) -> Unit = { holder ->
        items.getOrNull(holder.bindingAdapterPosition)?.let { onItemClick?.invoke(it) }
    }
}
