/*
 * Shows tags as selectable items and keeps the selected id in the adapter. select is the only path
 * that changes it, and it is used both by clicks and by outside callers.
 */
package nskobfuscated.tags

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.databinding.ItemSportFilterBinding
import javax.inject.Inject
import nskobfuscated.adapter.BaseListAdapter

/** A tag: its id and the text shown. */
data class TagItem(val id: String, val name: String)

/** A row of tags, one of them selected; selecting one, by a click or by [select], tells the listener. */
class TagAdapter @Inject constructor() : BaseListAdapter<TagItem, TagAdapter.Holder>() {

    /**
     * Starts empty, so no tag shows as selected until select is called.
     */
    var selectedId: String = ""
        private set
    private var onTagClick: ((String, Int, Boolean) -> Unit)? = null

    fun setOnTagClick(listener: (id: String, position: Int, selected: Boolean) -> Unit) {
        onTagClick = listener
    }

    fun select(id: String) {
        selectedId = id
        // Every item is rebound so both the old and the new selection update.
        notifyItemRangeChanged(0, itemCount)
        // The position comes from currentList, and an id that is not in the list gives -1. The
        // third argument is always true.
        onTagClick?.invoke(id, currentList.indexOfFirst { it.id == id }, true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemSportFilterBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.binding.root.text = item.name
        holder.binding.root.isSelected = item.id == selectedId
        // Clicking the tag that is already selected does nothing, so the listener is not called
        // again.
        holder.binding.root.setOnClickListener { if (item.id != selectedId) select(item.id) }
    }

    class Holder(val binding: ItemSportFilterBinding) : RecyclerView.ViewHolder(binding.root)
}
