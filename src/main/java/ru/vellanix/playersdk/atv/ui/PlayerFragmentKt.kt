package ru.vellanix.playersdk.atv.ui

/**
 * Polling period for position and duration; the loop uses the same value as a literal.
 */
private const val POSITION_AND_DURATION_UPDATE_INTERVAL_MS = 500L
