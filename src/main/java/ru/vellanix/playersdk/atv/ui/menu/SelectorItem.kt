package ru.vellanix.playersdk.atv.ui.menu

/**
 * Menu item that can be selected.
 */
internal data class SelectorItem(
    override val id: Long,
    val title: String,
    val isSelected: Boolean
) : MenuItem(id = id, type = 0)
