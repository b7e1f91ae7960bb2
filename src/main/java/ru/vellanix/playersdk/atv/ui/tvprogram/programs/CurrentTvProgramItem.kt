/*
 * Data for the program airing now: formatted start and end times, plus both bounds moved onto the
 * elapsedRealtime clock.
 */
package ru.vellanix.playersdk.atv.ui.tvprogram.programs

import kotlin.UByte

internal data class CurrentTvProgramItem(
    override val id: String,
    val title: String,
    val ageRestriction: UByte?,
    val startTime: String,
    val endTime: String,
    val imageUrl: String?,
    val startTimeElapsedRealtimeMs: Long,
    val endTimeElapsedRealtimeMs: Long,
    val date: Long
) : ProgramItem(id, ProgramItem.TYPE_CURRENT_TV_PROGRAM_ITEM)
