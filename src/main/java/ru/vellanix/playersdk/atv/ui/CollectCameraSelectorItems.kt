/*
 * Collects each emitted item list through a new CameraSelectorItemsCollector for the fragment; the
 * call suspends until the flow ends or is cancelled.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow
import ru.vellanix.playersdk.atv.widget.playercontrols.cameraselector.CameraSelectorItem

internal suspend fun Flow<List<CameraSelectorItem>>.collectCameraSelectorItems(
    fragment: PlayerFragment
) = collect(CameraSelectorItemsCollector(fragment))
