/*
 * Enumerates the timeline, statistics and teams tab kinds that MatchTab carries.
 */
package com.zentafen.club.data.model

enum class MatchTabType {
    TIMELINE,
    STATISTICS,
    TEAMS
}
