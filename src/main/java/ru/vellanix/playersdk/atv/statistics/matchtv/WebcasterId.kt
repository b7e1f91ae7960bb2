/*
 * Wraps a numeric Long id as one kind of ContentMediaId.
 */
package ru.vellanix.playersdk.atv.statistics.matchtv

public data class WebcasterId(val id: Long) : ContentMediaId()
