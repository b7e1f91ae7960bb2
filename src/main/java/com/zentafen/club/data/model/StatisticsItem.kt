package com.zentafen.club.data.model

/** One statistics cell: its key and the text shown. */
data class StatisticsItem(
    val key: String?,
    val value: String?,
)
