/*
 * Combines two flags with logical AND, so the result is true only when both inputs are true.
 */
package ru.vellanix.playersdk

internal object FastForwardAllowed {

    suspend fun evaluateAnd(
        flow1: Boolean,
        flow2: Boolean,
    ): Boolean {
        return flow1 && flow2
    }
}
