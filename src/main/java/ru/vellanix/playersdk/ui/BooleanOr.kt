/*
 * Suspending logical OR of two flags; true if either is true.
 */
package ru.vellanix.playersdk.ui

internal object BooleanOr {
    suspend fun combine(a: Boolean, b: Boolean): Boolean = a || b
}
