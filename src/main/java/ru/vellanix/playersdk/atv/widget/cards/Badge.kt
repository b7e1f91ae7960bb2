/*
 * Kinds of badge an image card can display.
 */
package ru.vellanix.playersdk.atv.widget.cards

internal enum class Badge {
	FREE,
	BY_SUBSCRIPTION,
}
