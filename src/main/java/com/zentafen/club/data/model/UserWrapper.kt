/*
 * Wrapper holding a single User that may be null.
 */
package com.zentafen.club.data.model

data class UserWrapper(
    val user: User?
)
