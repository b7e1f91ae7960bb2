/*
 * Carries a signed-in user's id, token, profile and flags; equality stays by reference.
 */
package com.zentafen.club.data.model

class Auth(
    val id: Int,
    val token: Token,
    val username: String?,
    val image: Avatar?,
    val passMediaId: String,
    val isNew: Boolean,
    val hideResults: Boolean,
    val terms: Boolean?
    ) {


}
