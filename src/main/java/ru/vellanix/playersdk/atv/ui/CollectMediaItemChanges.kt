/*
 * Notifies the fragment's controls helper each time the flow signals a media item change.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow

internal suspend fun Flow<Unit>.collectMediaItemChanges(fragment: PlayerFragment) {
    collect {
        fragment.playersControlsHelper.onMediaItemChanged()
    }
}
