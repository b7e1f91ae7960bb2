/*
 * View type values that TabAdapter returns from getItemViewType to choose a tab holder.
 */
@file:JvmName("TabItemKt")

package ru.vellanix.playersdk.atv.ui.gamestatistics.tabs

internal const val TAB_TYPE_1 = 0
internal const val TAB_TYPE_2 = 1
