/*
 * Adapter for at most one row holding a switch whose label comes from the item type. setHidden
 * adds or removes that row, and the switch state lives in the adapter, so it survives hiding and
 * rebinding. Each user toggle is passed to the listener set with setOnHideToggled.
 */
package nskobfuscated.hideadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.databinding.ItemHideToggleBinding
import com.zentafen.club.presentation.utils.hideadapter.HideItemsType
import javax.inject.Inject

/**
 * One row above a list: a switch that hides the list's finished items (or their results); the row
 * itself is left out while setHidden(true).
 */
class HideAdapter @Inject constructor() : RecyclerView.Adapter<HideAdapter.Holder>() {

    /**
     * Picks the switch's label text.
     */
    private var itemType = HideItemsType.UNDEFINED
    /**
     * Whether the row is left out of the list.
     */
    private var isRowHidden = false
    /**
     * The switch's checked state, kept here so a rebound or reinserted row shows it again.
     */
    private var isHide = false
    private var onHideToggled: ((Boolean) -> Unit)? = null

    fun setItemType(type: HideItemsType) {
        itemType = type
        // Rebinds so the new label shows; while the row is hidden itemCount is 0 and nothing is
        // notified.
        notifyItemRangeChanged(0, itemCount)
    }

    fun setOnHideToggled(listener: (Boolean) -> Unit) {
        onHideToggled = listener
    }

    fun setHidden(hidden: Boolean) {
        // Repeating the current state returns early, so RecyclerView never gets a second remove or
        // insert for the same row.
        if (hidden == isRowHidden) return
        isRowHidden = hidden
        if (hidden) notifyItemRemoved(0) else notifyItemInserted(0)
    }

    override fun getItemCount() = if (isRowHidden) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemHideToggleBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        with(holder.binding.switchHide) {
            // The listener is cleared first so that setting isChecked during a bind does not
            // report a toggle the user never made.
            setOnCheckedChangeListener(null)
            setText(itemType.textRes)
            isChecked = isHide
            setOnCheckedChangeListener { _, checked ->
                isHide = checked
                // Runs only for user changes, because the bind sets isChecked before this listener
                // is attached.
                onHideToggled?.invoke(checked)
            }
        }
    }

    class Holder(val binding: ItemHideToggleBinding) : RecyclerView.ViewHolder(binding.root)
}
