package com.zentafen.club.data.model

/**
 * How a tournament is organised.
 */
enum class TournamentKind {
	TEAM, INDIVIDUAL, LEADERSHIP, OLYMPIAD
}
