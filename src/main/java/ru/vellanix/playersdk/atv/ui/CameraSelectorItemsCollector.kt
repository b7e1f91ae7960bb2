/*
 * Forwards each emitted list of camera selector items unchanged to the fragment's player controls,
 * empty lists included.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.FlowCollector
import ru.vellanix.playersdk.atv.widget.playercontrols.cameraselector.CameraSelectorItem

internal class CameraSelectorItemsCollector(
    private val fragment: PlayerFragment
) : FlowCollector<List<CameraSelectorItem>> {

    override suspend fun emit(items: List<CameraSelectorItem>) {
        fragment.ui.playerControls.setCameraSelectorItems(items)
    }
}
