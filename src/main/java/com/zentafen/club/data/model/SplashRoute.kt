package com.zentafen.club.data.model

/** Where the splash screen leads. */
enum class SplashRoute { CHANNELS, FEED, SPORT, RECEIPT_DATA_TERMS, ONBOARDING }
