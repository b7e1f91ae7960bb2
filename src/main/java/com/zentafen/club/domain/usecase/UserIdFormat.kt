package com.zentafen.club.domain.usecase

import com.zentafen.club.data.model.User

/** The user's id as payment and statistics services get it. */
fun User.formatId(): String = id.toString()
