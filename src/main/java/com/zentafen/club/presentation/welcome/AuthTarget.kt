package com.zentafen.club.presentation.welcome

import java.io.Serializable

/** What the person signs in for; the screen that asked gets it back with the sign-in result. */
sealed class AuthTarget : Serializable {
    object Standard : AuthTarget()
    object Interests : AuthTarget()
    object Like : AuthTarget()
    object Chat : AuthTarget()
    object Subscribe : AuthTarget()
    object VideoCategory : AuthTarget()
    data class Broadcast(val id: Int) : AuthTarget()
    data class Telecast(val channelId: Int, val telecastId: Int) : AuthTarget()
}
