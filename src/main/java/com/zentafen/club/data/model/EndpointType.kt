package com.zentafen.club.data.model

/** The backend the app talks to; DEBUG is the one the `club.api` setting names. */
enum class EndpointType { RELEASE, STABLE, DEBUG }
