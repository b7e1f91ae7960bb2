/*
 * Lists the start-tab choices as radio buttons with their icons and reports the tapped tab's type
 * through the listener from setOnStartScreenClickListener. A choice made through
 * setSelectedStartScreen overrides each item's isSelected flag. Its Holder is shared with
 * SettingThemeAdapter, which binds the same choice layout.
 */
package com.zentafen.club.presentation.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.databinding.ItemSettingChoiceBinding
import nskobfuscated.adapter.BaseListAdapter
import nskobfuscated.items.StartScreenItem

/** The start tabs to choose from; the chosen one is checked. */
class StartScreenAdapter : BaseListAdapter<StartScreenItem, StartScreenAdapter.Holder>() {
    private var onClick: (StartScreen) -> Unit = {}
    private var selected: StartScreen? = null

    fun setOnStartScreenClickListener(listener: (StartScreen) -> Unit) {
        onClick = listener
    }

    /**
     * notifyDataSetChanged redraws every row, so the old check clears and the new one appears.
     */
    fun setSelectedStartScreen(startScreen: StartScreen) {
        selected = startScreen
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemSettingChoiceBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        with(holder.binding.radioButtonChoice) {
            setText(item.titleResId)
            // The icon goes on the start side, which is the right in right-to-left layouts; 0
            // leaves the other sides empty.
            setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconResId, 0, 0, 0)
            // Before any selection, item.isSelected decides. After setSelectedStartScreen, only
            // rows of that type are checked.
            isChecked = selected?.let { it == item.type } ?: item.isSelected
            setOnClickListener { onClick(item.type) }
        }
    }

    class Holder(val binding: ItemSettingChoiceBinding) : RecyclerView.ViewHolder(binding.root)
}
