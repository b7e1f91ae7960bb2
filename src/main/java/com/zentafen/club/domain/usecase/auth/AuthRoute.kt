package com.zentafen.club.domain.usecase.auth

/** Where the app goes after a sign-in: the start tab, or the terms the user has still to accept. */
enum class AuthRoute { FEED, CHANNELS, SPORT, RECEIPT_DATA_TERMS }
