/*
 * Lists the theme choices as radio buttons and reports the tapped theme's type through the
 * listener from setOnThemeClickListener. Until setSelectedTheme is called, each item's own
 * isSelected flag decides the check; after that, only equality with the chosen type does. It
 * reuses StartScreenAdapter's Holder because both bind the same choice layout.
 */
package com.zentafen.club.presentation.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zentafen.club.data.model.SettingThemeType
import com.zentafen.club.databinding.ItemSettingChoiceBinding
import nskobfuscated.adapter.BaseListAdapter
import nskobfuscated.items.SettingThemeItem

/** The themes to choose from; the chosen one is checked. */
class SettingThemeAdapter : BaseListAdapter<SettingThemeItem, StartScreenAdapter.Holder>() {
    private var onClick: (SettingThemeType) -> Unit = {}
    private var selected: SettingThemeType? = null

    fun setOnThemeClickListener(listener: (SettingThemeType) -> Unit) {
        onClick = listener
    }

    fun setSelectedTheme(type: SettingThemeType) {
        selected = type
        // Every row is redrawn because the old and the new choice both change and their positions
        // are not tracked.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StartScreenAdapter.Holder(ItemSettingChoiceBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: StartScreenAdapter.Holder, position: Int) {
        val item = getItem(position)
        with(holder.binding.radioButtonChoice) {
            setText(item.titleResId)
            // Once a type is chosen, only rows of that type are checked, whatever the items'
            // isSelected flags say.
            isChecked = selected?.let { it == item.type } ?: item.isSelected
            setOnClickListener { onClick(item.type) }
        }
    }
}
