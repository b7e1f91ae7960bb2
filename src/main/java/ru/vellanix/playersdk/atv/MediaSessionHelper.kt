package ru.vellanix.playersdk.atv

/**
 * Delay in milliseconds used before showing empty artwork in the media session.
 */
private const val EMPTY_ART_DELAY_MS = 300L
