package nskobfuscated.menu

/**
 * A row of the player's menus; [id] tells the rows apart (the track, speed, camera or menu
 * element it stands for).
 */
abstract class MenuItem(open val id: Long)

/** A row that can be chosen; [isSelected] marks the current choice. */
data class SelectorItem(override val id: Long, val title: String, val isSelected: Boolean) : MenuItem(id)

/** A row that only shows a text. */
data class NonSelectableItem(override val id: Long, val title: String) : MenuItem(id)
