package nskobfuscated.auth

import com.zentafen.club.data.model.Auth
import com.zentafen.club.domain.usecase.auth.AuthRoute

/** A finished sign-in: where to go next, and the backend's answer for the terms screen. */
data class AuthResult(
    val route: AuthRoute,
    val authData: Auth,
    val userId: Int,
)
