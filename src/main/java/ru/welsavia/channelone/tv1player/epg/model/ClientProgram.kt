/*
 * Holds one program's identifier, its title, description and rating lists, and start and stop
 * times as ISO 8601 strings in rounded and unrounded forms.
 */
package ru.welsavia.channelone.tv1player.epg.model

data class ClientProgram(
    val valvoroTvProgramId: Int,
    val titles: List<ProgramTitle>,
    val descriptions: List<Description>,
    val ratings: List<ProgramRating>,
    val start_dt_iso8601: String,
    val stop_dt_iso8601: String,
    val start_dt_iso8601_unrounded: String,
    val stop_dt_iso8601_unrounded: String
)
