/*
 * Fetches olympiad schedules, schedule dates and medal tables from the API service and returns
 * each response's result field. Only the schedule list passes through the olympiad mapper, one
 * item at a time.
 */
package com.zentafen.club.domain.repository

import nskobfuscated.olympiaddata.OlympiadMedalsData
import com.zentafen.club.data.model.OlympiadSchedule
import java.time.LocalDate
import nskobfuscated.mapper.OlympiadMapper
import nskobfuscated.api.ApiService
import nskobfuscated.repository.AppInfoRepository

class OlympiadRepository(
    private val apiService: ApiService,
    private val appInfoRepository: AppInfoRepository,
    private val olympiadMapper: OlympiadMapper,
) {
    /**
     * The language comes from the app info repository here, whereas the medal call takes it from
     * its caller.
     */
    suspend fun getOlympiadSchedule(
        competitionId: Int,
        date: LocalDate,
    ): List<OlympiadSchedule> =
        apiService.getOlympiadSchedule(
            competitionId = competitionId,
            date = date,
            lang = appInfoRepository.language()
        ).result.map { apiOlympic -> olympiadMapper.map(apiOlympic) }

    /** The days an olympiad's schedule has events on, in order. */
    suspend fun getOlympiadScheduleDates(competitionId: Int): List<LocalDate> =
        apiService.getOlympiadScheduleDates(competitionId).result

    /** An olympiad's medal table in the given language. */
    suspend fun getOlympiadMedals(competitionId: Int, lang: String): OlympiadMedalsData =
        apiService.getOlympiadMedals(competitionId, lang).result
}
