/*
 * Minimum and maximum collection counts shared within this package.
 */
@file:JvmName("AdditionalContentFragmentKt")

package ru.vellanix.playersdk.atv.ui.additionalcontent

internal const val INDICATOR_MIN_COLLECTIONS = 2
internal const val INDICATOR_MAX_COLLECTIONS = 8
