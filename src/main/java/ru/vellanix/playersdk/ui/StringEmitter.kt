/*
 * Forwards each collected string to the fragment, which starts picture-in-picture with it.
 */
package ru.vellanix.playersdk.ui

import kotlinx.coroutines.flow.FlowCollector

internal class StringEmitter(private val fragment: PlayerFragment) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        fragment.launchPip(value)
    }
}
