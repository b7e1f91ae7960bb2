/*
 * ANDs two Boolean inputs, so a single false input makes the result false.
 */
package ru.vellanix.playersdk

internal object SeekAllowed {

    suspend fun evaluateAnd(
        flow1: Boolean,
        flow2: Boolean,
    ): Boolean {
        return flow1 && flow2
    }
}
