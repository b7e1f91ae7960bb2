/*
 * Loads tournament data from the remote API and turns each response's result into domain models
 * through the injected mappers. Every remote method is a suspend call that reads the response's
 * result and maps it, one mapper call per element for list results. The favorite tournament is
 * kept apart from the API, in preferences storage only.
 */
package com.zentafen.club.domain.repository

import com.zentafen.club.data.model.FavoriteTournamentData
import com.zentafen.club.data.model.SortDirection
import com.zentafen.club.data.model.Sport
import com.zentafen.club.data.model.SportTournaments
import com.zentafen.club.data.model.Tournament
import com.zentafen.club.data.model.TournamentStatisticsTables
import com.zentafen.club.data.model.TournamentTab
import com.zentafen.club.data.model.TournamentTableRows
import com.zentafen.club.data.model.TournamentTours
import nskobfuscated.api.ApiService
import nskobfuscated.mapper.StatisticsTablesMapper
import nskobfuscated.mapper.TableRowsMapper
import nskobfuscated.mapper.TabsMapper
import nskobfuscated.mapper.ToursMapper
import nskobfuscated.mapper.TournamentMapper
import nskobfuscated.repository.AppInfoRepository
import nskobfuscated.storage.PreferencesStorage
import nskobfuscated.util.stringValue
import java.time.LocalDate

class TournamentRepository(
    private val api: ApiService,
    private val mapper: TournamentMapper,
    private val tabsMapper: TabsMapper,
    private val toursMapper: ToursMapper,
    private val tableRowsMapper: TableRowsMapper,
    private val statisticsTablesMapper: StatisticsTablesMapper,
    private val appInfoRepository: AppInfoRepository,
    private val preferencesStorage: PreferencesStorage,
) {
    suspend fun getTournaments(limit: Int): List<Tournament> =
        api.getTournaments(limit).result.map { mapper.toTournament(it) }


    suspend fun getTournamentStatistics(id: Int): List<TournamentStatisticsTables> =
        api.getTournamentStatistics(id).result.map { statisticsTablesMapper.toStatisticsTables(it) }

    /**
     * Both optional filters are passed to the API unchanged, so null values are left for the
     * service to handle.
     */
    suspend fun getTournamentTable(id: Int, tourId: String?, disciplineId: String?): List<TournamentTableRows> =
        api.getTournamentTable(id, tourId, disciplineId).result.map { tableRowsMapper.toTableRows(it) }

    /**
     * Unlike the list methods, the whole result goes to the tours mapper in one call, giving a
     * single tours object.
     */
    suspend fun getTournamentTours(id: Int, sortDirection: SortDirection): TournamentTours =
        toursMapper.toTournamentTours(api.getTournamentTours(id, sortDirection).result)

    suspend fun getTabs(id: Int): List<TournamentTab> =
        api.getTabs(id).result.map { tabsMapper.toTournamentTab(it) }

    suspend fun getTournament(id: Int): Tournament =
        mapper.toTournament(api.getTournament(id).result)

    /**
     * A session token is fetched on each call, and entries the mapper turns into null are dropped,
     * so the list can be shorter than the response.
     */
    suspend fun getSportList(date: LocalDate): List<Sport> = api.getSports(date, appInfoRepository.getSessionToken()).result.mapNotNull { mapper.toSport(it) }

    suspend fun getTournamentsBySports(): List<SportTournaments> =
        api.getTournamentsBySports().result.map { mapper.toSportTournaments(it) }

    suspend fun getPromoVideo(tournamentId: Int): String? =
        api.getTournamentPromoVideo(tournamentId).result.url.stringValue()


    /**
     * Saving and reading are plain synchronous calls to preferences storage; neither touches the
     * API.
     */
    fun saveFavoriteTournament(data: FavoriteTournamentData) = preferencesStorage.setFavoriteTournament(data)
    fun getFavoriteTournament() = preferencesStorage.getFavoriteTournament()
}
