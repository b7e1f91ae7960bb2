@file:JvmName("AdditionalContentFragmentKt")

package ru.vellanix.playersdk.atv.ui.additionalcontent

/**
 * Bounds on how many collections allow the indicator to be shown.
 */
private const val INDICATOR_MIN_COLLECTIONS = 2
private const val INDICATOR_MAX_COLLECTIONS = 8
