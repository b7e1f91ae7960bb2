package com.zentafen.club.data.model

/** Whether payments are allowed from the country the user's address is in, and why not. */
data class CheckIp(
    val country: String?,
    val isAllowed: Boolean,
    val message: String?,
)
