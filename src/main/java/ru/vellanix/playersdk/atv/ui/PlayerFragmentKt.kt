package ru.vellanix.playersdk.atv.ui

/**
 * Polling period for position and duration.
 */
internal const val POSITION_AND_DURATION_UPDATE_INTERVAL_MS = 500L
