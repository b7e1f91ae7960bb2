/*
 * Fetches match data from the API service and turns each response into app models. Every method
 * awaits one service call and takes its result field. Each method except the date list then passes
 * that result through one of the mappers. Only the match list query adds the app language; the
 * others send just their own arguments. Highlights are reordered newest first by the nested
 * comparator before being mapped to news list items.
 */
package com.zentafen.club.domain.repository

import com.zentafen.club.data.model.GoalStatisticsData
import com.zentafen.club.data.model.Match
import com.zentafen.club.data.model.MatchEvent
import com.zentafen.club.data.model.MatchInfoData
import com.zentafen.club.data.model.MatchPlayersData
import com.zentafen.club.data.model.MatchStatistic
import com.zentafen.club.data.model.NewsListItem
import com.zentafen.club.data.model.SortDirection
import com.zentafen.club.data.remote.params.MatchSortParam
import java.time.LocalDate
import nskobfuscated.mapper.MatchInfoDataMapper
import nskobfuscated.mapper.MatchMapper
import nskobfuscated.mapper.MatchStatisticsMapper
import nskobfuscated.mapper.NewsMapper
import nskobfuscated.api.ApiService
import nskobfuscated.remote.ApiNewsItem
import nskobfuscated.repository.AppInfoRepository

class MatchRepository(
    private val apiService: ApiService,
    private val matchMapper: MatchMapper,
    private val matchInfoDataMapper: MatchInfoDataMapper,
    private val appInfoRepository: AppInfoRepository,
    private val matchStatisticsMapper: MatchStatisticsMapper,
    private val newsMapper: NewsMapper,
) {

    suspend fun getMatches(
        categoryId: Int? = null,
        tournamentId: Int? = null,
        sort: MatchSortParam? = null,
        sortType: SortDirection? = null,
        teamId: Int? = null,
        date: LocalDate? = null,
        fuzzySearch: String? = null,
        status: String? = null,
        page: Int? = null,
        pageSize: Int? = null,
        tourId: String? = null,
        playerId: String? = null,
    ): List<Match> {
        // Filters left null go on to the service as null. The language is read from the app info
        // repository on each call rather than taken as an argument. The mapped list keeps the
        // order the service returned.
        return apiService.getMatches(
            categoryId = categoryId,
            tournamentId = tournamentId,
            sort = sort,
            sortType = sortType,
            teamId = teamId,
            date = date,
            fuzzySearch = fuzzySearch,
            lang = appInfoRepository.language(),
            pageSize = pageSize,
            status = status,
            page = page,
            tourId = tourId,
            playerId = playerId,
        ).result.map { apiMatch ->
            matchMapper.mapMatch(apiMatch)
        }
    }

    /** The matches of a day, at most limit of them, of one sport when sportId is given. */
    suspend fun getMatchBanners(
        limit: Int,
        offset: Int,
        sort: MatchSortParam,
        matchDate: LocalDate,
        sportId: Int?,
    ): List<Match> =
        apiService.getMatchBanners(limit, offset, sort, matchDate, sportId).result.map { matchMapper.mapMatch(it) }

    /**
     * Info, goal statistics and players each come back as one object, so these methods map it
     * whole through let rather than item by item.
     */
    suspend fun getMatchInfo(matchId: String): MatchInfoData {
        return apiService.getMatchInfo(id = matchId)
            .result
            .let { matchInfoDataMapper.mapInfo(it) }
    }

    suspend fun getMatchEvents(matchId: String): List<MatchEvent> {
        return apiService.getMatchEvents(id = matchId).result.map { levent ->
            matchInfoDataMapper.mapEvent(levent)
        }
    }

    /**
     * Returns the service's dates unchanged, with no mapper and no language.
     */
    suspend fun getMatchDates(
        date: LocalDate,
        range: Int,
        teamIds: List<Int>,
        endDate: LocalDate,
    ): List<LocalDate> =
        apiService.getMatchDates(
            date = date,
            range = range,
            teamIds = teamIds,
            endDate = endDate,
        ).result

    /**
     * Sorting runs on the raw items because the comparator reads each item's date, while the
     * mapper is given only the news part. Since sortedWith is stable, items with equal dates keep
     * the service's order.
     */
    suspend fun getHighLights(matchId: String): List<NewsListItem> =
        apiService.getHighLights(id = matchId).result
            .sortedWith(MatchDateDescComparator())
            .map { newsMapper.mapNews(it.news) }

    suspend fun getMatchStatistics(
        matchId: String,
    ): List<MatchStatistic> =
        apiService.getMatchStatistics(id = matchId).result.map { statistic ->
            matchStatisticsMapper.mapStatistic(statistic)
        }

    suspend fun getMatchGoalStatistics(matchId: String): GoalStatisticsData =
        apiService.getMatchGoalStatistics(id = matchId).result.let {
            matchStatisticsMapper.mapGoalStatistics(it)
        }

    suspend fun getMatchPlayers(matchId: String): MatchPlayersData =
        apiService.getMatchPlayers(id = matchId).result.let {
            matchInfoDataMapper.mapPlayers(it)
        }

    /**
     * Puts later dates first by swapping the arguments to compareValues. An item dated day 3
     * compares as smaller than one dated day 1, so it comes first.
     */
    class MatchDateDescComparator : Comparator<ApiNewsItem> {
        override fun compare(o1: ApiNewsItem, o2: ApiNewsItem): Int =
            compareValues(o2.date, o1.date)
    }

}
