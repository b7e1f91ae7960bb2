/*
 * List item for a day heading, titled with the formatted date.
 */
package ru.vellanix.playersdk.atv.ui.tvprogram.programs

internal data class HeaderItem(
    override val id: String,
    val title: String
) : ProgramItem(id, ProgramItem.TYPE_HEADER_ITEM)
