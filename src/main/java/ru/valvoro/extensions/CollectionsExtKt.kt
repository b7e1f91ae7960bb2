/*
 * Collapses a list of linear creatives into a one-item list: the first creative absorbs each later
 * one, and an empty input gives an empty list.
 */
package ru.valvoro.extensions

import ru.valvoro.models.Creative

internal fun List<Creative.Linear>.mapToSingleCreativeList(): List<Creative.Linear> {
    val groupedLinears = this.toMutableList()
    if (isNotEmpty()) {
        val firstLinear = groupedLinears.firstOrNull() ?: return emptyList()
        groupedLinears.remove(firstLinear)
        // The remaining items are folded into the first one through its plusAssign operator, in
        // list order.
        groupedLinears.forEach { firstLinear += it }
        return listOf(firstLinear)
    }
    return emptyList()
}
