/*
 * Base of the program-list items; type carries the TYPE_ constant the adapter uses as view type.
 */
package ru.vellanix.playersdk.atv.ui.tvprogram.programs

internal sealed class ProgramItem(
    open val id: String,
    val type: Int
) {

    companion object {

        const val TYPE_HEADER_ITEM = 0
        const val TYPE_CURRENT_TV_PROGRAM_ITEM = 1
        const val TYPE_TV_PROGRAM_ITEM = 2
    }
}
