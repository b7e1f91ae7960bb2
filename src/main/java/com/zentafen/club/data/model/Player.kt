/*
 * Holds a player's profile, the teams and roles they belong to, and a combined display name.
 */
package com.zentafen.club.data.model

data class Player(
    val id: String,
    val name: String,
    val nickname: String?,
    val image: String?,
    val weight: Int,
    val height: Int,
    val fullRole: String?,
    val number: String?,
    val age: String?,
    val teamsInfo: List<TeamWithRoleInfo>,
    val country: Country?
) {
    /**
     * Appends the nickname only if it is non-blank. For example, "Ann" with "Ace" gives "Ann:
     * Ace", and "Ann" with null or " " gives "Ann".
     */
    val displayName: String
        get() = name + if (!nickname.isNullOrBlank()) ": $nickname" else ""
}
