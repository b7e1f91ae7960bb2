/*
 * Marker interface for rows, group titles and legends, letting a single list mix them.
 */
package com.zentafen.club.data.model

interface TournamentTableRowsData
