/*
 * Singleton whose equals returns false for every argument, itself included.
 */
package ru.vellanix.playersdk.atv.utils

internal object Signal {
    override fun equals(other: Any?): Boolean {
        return false
    }
}
