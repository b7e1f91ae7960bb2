package com.zentafen.club.presentation.welcome

import java.io.Serializable

/** What the person signs in for; the screen that asked gets it back with the sign-in result. */
sealed class AuthTarget : Serializable {
    object Standard : AuthTarget() { private fun readResolve(): Any = Standard }
    object Interests : AuthTarget() { private fun readResolve(): Any = Interests }
    object Like : AuthTarget() { private fun readResolve(): Any = Like }
    object Chat : AuthTarget() { private fun readResolve(): Any = Chat }
    object Subscribe : AuthTarget() { private fun readResolve(): Any = Subscribe }
    object VideoCategory : AuthTarget() { private fun readResolve(): Any = VideoCategory }
    data class Broadcast(val id: Int) : AuthTarget()
    data class Telecast(val channelId: Int, val telecastId: Int) : AuthTarget()
}
