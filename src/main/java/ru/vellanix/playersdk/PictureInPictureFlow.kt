/*
 * Presents an untyped upstream as a flow of negated Booleans, creating a new
 * PictureInPictureCollector for each collection.
 */
package ru.vellanix.playersdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PictureInPictureFlow(
    private val upstream: Flow<Any?>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(PictureInPictureCollector(collector))
    }
}
