/*
 * Holds one player's number, names, image, country and title.
 */
package com.zentafen.club.data.model

data class TeamPlayer(
    val id: String,
    val number: String?,
    val name: String,
    val nickname: String?,
    val imageUrl: String?,
    val country: Country?,
    val title: String,
) : Similarable<TeamPlayer> {
    /**
     * Only id decides identity, so a renamed player still matches.
     */
    override fun areItemsTheSame(other: TeamPlayer): Boolean = id == other.id

    override fun areContentsTheSame(other: TeamPlayer): Boolean = this == other
}
