/*
 * Holds a tab's title string resource and the view type that selects its holder.
 */
package ru.vellanix.playersdk.atv.ui.gamestatistics.tabs

import androidx.annotation.StringRes

internal data class TabItem(
    @StringRes val titleResId: Int,
    val type: Int
)
