/*
 * Pairs a legend entry's position and label with its color string.
 */
package com.zentafen.club.data.model

data class LegendSetting(
        val index: Int,
        val title: String,
        val color: String
)
