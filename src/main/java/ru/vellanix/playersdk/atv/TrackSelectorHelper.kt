package ru.vellanix.playersdk.atv

/**
 * A Long cap on the number of tracks counted within one group.
 */
private const val MAX_TRACKS_IN_GROUP = 10_000L
private const val SAVED_WIDTH = "width"
private const val SAVED_HEIGHT = "height"
