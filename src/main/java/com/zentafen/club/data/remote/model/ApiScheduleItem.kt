package com.zentafen.club.data.remote.model

/** A programme of a channel's schedule as the backend sends it; times are ISO local date-times. */
class ApiScheduleItem(
    val id: Int?,
    val title: String?,
    val description: String?,
    val imageUrl: String?,
    val startTime: String?,
    val endTime: String?,
)
