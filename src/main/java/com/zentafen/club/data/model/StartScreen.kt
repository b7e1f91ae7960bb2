package com.zentafen.club.data.model

/** The tab the app opens on. */
enum class StartScreen { FEED, CHANNELS, SPORT }
