package com.zentafen.club.presentation.welcome

/** How the sign-in flow was entered: from the app's start (it ends on the start tab) or from a screen (it returns there). */
enum class AuthMode {
    START_FLOW,
    REGULAR_FLOW,
}
