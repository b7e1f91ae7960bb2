/*
 * Lists disciplines as chips, marks the one whose id equals the selected id, and passes taps to a
 * listener set from outside.
 */
package nskobfuscated.selectdiscipline

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.data.model.TournamentTourItem
import com.zentafen.club.databinding.ItemSportFilterBinding
import javax.inject.Inject
import nskobfuscated.adapter.BaseListAdapter

/** The disciplines of the sheet; the chosen one is marked. */
class SelectDisciplineAdapter @Inject constructor() : BaseListAdapter<TournamentTourItem, SelectDisciplineAdapter.Holder>() {

    private var selectedId: String? = null
    private var onItemClick: ((TournamentTourItem) -> Unit)? = null

    /**
     * Only stores the id, so rows already shown are marked again only when they are rebound, which
     * means it must be set before the list is submitted.
     */
    fun setSelectedId(id: String?) {
        selectedId = id
    }

    fun setOnItemClickListener(listener: (TournamentTourItem) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemSportFilterBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.binding.root.text = item.name
        holder.binding.root.isSelected = item.id == selectedId
        // Without a listener a tap does nothing, and the item passed is the one captured at bind
        // time.
        holder.binding.root.setOnClickListener { onItemClick?.invoke(item) }
    }

    class Holder(val binding: ItemSportFilterBinding) : RecyclerView.ViewHolder(binding.root)
}
