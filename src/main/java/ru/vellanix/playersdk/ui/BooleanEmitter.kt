/*
 * Forwards each collected Boolean to the fragment, which applies fullscreen for that value.
 */
package ru.vellanix.playersdk.ui

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanEmitter(private val fragment: PlayerFragment) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        fragment.applyFullscreenFor(value)
    }
}
