/*
 * Data for a program that has already ended or not yet started, as isFutureProgram tells.
 */
package ru.vellanix.playersdk.atv.ui.tvprogram.programs

import kotlin.UByte

internal data class TvProgramItem(
    override val id: String,
    val title: String,
    val ageRestriction: UByte?,
    val startTime: String,
    val imageUrl: String?,
    val isFutureProgram: Boolean,
    val date: Long
) : ProgramItem(id, ProgramItem.TYPE_TV_PROGRAM_ITEM)
