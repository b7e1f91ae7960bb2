/*
 * Access and refresh token pair; expiry is a zoneless LocalDateTime.
 */
package com.zentafen.club.data.model

import java.time.LocalDateTime

data class Token(val accessToken: String, val refreshToken: String,
                 val expiresIn: LocalDateTime)
