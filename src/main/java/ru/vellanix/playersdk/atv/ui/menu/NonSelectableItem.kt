package ru.vellanix.playersdk.atv.ui.menu

/**
 * Menu item that can't be selected.
 */
internal data class NonSelectableItem(
    override val id: Long,
    val title: String
) : MenuItem(id = id, type = 2)
