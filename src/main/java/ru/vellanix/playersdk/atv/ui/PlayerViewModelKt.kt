@file:JvmName("PlayerViewModelKt")

package ru.vellanix.playersdk.atv.ui

/**
 * Ten seconds, counted down in one-second steps.
 */
private const val NEXT_ITEM_AUTOPLAY_TIME_MS = 1000L * 10

private const val AUTOPLAY_TIME_UPDATE_STEP_MS = 1000L
