/*
 * Declares the next-item autoplay timing constants: 1000 * 10 = 10,000 ms in total, advanced in
 * steps of 1,000 ms.
 */
@file:JvmName("PlayerViewModelKt")

package ru.vellanix.playersdk.atv.ui

internal const val NEXT_ITEM_AUTOPLAY_TIME_MS = 1000L * 10

internal const val AUTOPLAY_TIME_UPDATE_STEP_MS = 1000L
