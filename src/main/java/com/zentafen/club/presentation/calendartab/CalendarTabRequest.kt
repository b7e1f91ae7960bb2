package com.zentafen.club.presentation.calendartab

import com.zentafen.club.data.model.Match
import com.zentafen.club.data.model.SortDirection
import com.zentafen.club.data.remote.params.MatchSortParam
import com.zentafen.club.domain.paging.BasePagingSource
import com.zentafen.club.domain.repository.MatchRepository

/** The calendar tab's matches: a sportsman's or a team's, by date, page by page. */
class CalendarTabRequest(
    private val matchRepository: MatchRepository,
    private val args: CalendarTabArgs,
) : BasePagingSource<Match>() {

    /** Whose matches the tab shows: the sportsman's when given, else the team's. */
    data class CalendarTabArgs(val playerId: String?, val teamId: Int?)

    // The offsets are whole pages of the limit (the first load's limit is a multiple of the others')
    override suspend fun loadPage(offset: Int, limit: Int): List<Match> = matchRepository.getMatches(
        sort = MatchSortParam.DATE,
        sortType = SortDirection.ASCENDING,
        teamId = args.teamId,
        playerId = args.playerId,
        page = offset / limit,
        pageSize = limit,
    )
}
