/*
 * A menu entry with a text title, tagged TYPE_EXCLUSIVE_ITEM so that MenuAdapter gives it an
 * ExclusiveViewHolder.
 */
package ru.vellanix.playersdk.atv.ui.menu

internal data class ExclusiveItem(override val id: Long, val title: String): MenuItem(id, TYPE_EXCLUSIVE_ITEM)
