/*
 * Pairs a team with a role that may be null.
 */
package com.zentafen.club.data.model

data class TeamWithRoleInfo(
    val team: TeamInfo,
    val role: String?,
) : Similarable<TeamWithRoleInfo> {
    /**
     * Identity is the nested team's id, ignoring role.
     */
    override fun areItemsTheSame(other: TeamWithRoleInfo): Boolean = team.id == other.team.id

    override fun areContentsTheSame(other: TeamWithRoleInfo): Boolean = this == other

}
