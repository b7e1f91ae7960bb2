/*
 * Supplies the current wall-clock time in milliseconds as a function.
 */
package ru.vellanix.playersdk.atv

internal object CurrentTimeMillisProvider : () -> Long {

    override fun invoke(): Long = System.currentTimeMillis()
}
