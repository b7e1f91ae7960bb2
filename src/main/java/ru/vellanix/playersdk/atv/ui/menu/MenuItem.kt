/*
 * Sealed base for menu entries. Each entry carries an id and a view type constant that MenuAdapter
 * maps to a holder class.
 */
package ru.vellanix.playersdk.atv.ui.menu

internal sealed class MenuItem(open val id: Long, val type: Int) {
    companion object {
        const val TYPE_SELECTOR = 0
        const val TYPE_EXCLUSIVE_ITEM = 1
        const val TYPE_NON_SELECTABLE_ITEM = 2
    }
}
