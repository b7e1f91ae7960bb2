/*
 * Sealed base for selectable tracks, with open fields subclasses may override.
 */
package ru.vellanix.playersdk.atv

sealed class Track(
    open val id: Long,
    open val title: String,
    open val isSupported: Boolean,
    open val isAccessDenied: Boolean,
)
