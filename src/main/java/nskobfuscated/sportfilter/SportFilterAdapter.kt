package nskobfuscated.sportfilter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.databinding.ItemSportFilterBinding
import javax.inject.Inject
import nskobfuscated.adapter.BaseListAdapter

/** One sport filter chip: the key handed to the listener and the title shown. */
data class SportFilterItem(val id: String, val title: String)

/** The row of sport filters of the sport tab and the tournament list; a tap selects (or, again, clears) one. */
class SportFilterAdapter @Inject constructor() : BaseListAdapter<SportFilterItem, SportFilterAdapter.Holder>() {

    private var selectionEnabled = false
    private var listener: ((String, Int, Boolean) -> Unit)? = null

    /** The id of the selected filter, null when none is. */
    var selectedId: String? = null
        private set

    fun setSelectionEnabled(enabled: Boolean) {
        selectionEnabled = enabled
    }

    fun setOnFilterClickListener(listener: (id: String, position: Int, selected: Boolean) -> Unit) {
        this.listener = listener
    }

    override fun submitList(list: List<SportFilterItem>?) {
        if (list?.none { it.id == selectedId } != false) selectedId = null
        super.submitList(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemSportFilterBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.binding.root.text = item.title
        holder.binding.root.isSelected = item.id == selectedId
        holder.binding.root.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            val selected = !selectionEnabled || selectedId != item.id
            if (selectionEnabled) {
                selectedId = if (selected) item.id else null
                notifyDataSetChanged()
            }
            listener?.invoke(if (selected) item.id else "", index, selected)
        }
    }

    class Holder(val binding: ItemSportFilterBinding) : RecyclerView.ViewHolder(binding.root)
}
