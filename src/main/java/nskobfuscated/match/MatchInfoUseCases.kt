/*
 * Wraps two MatchRepository calls, each keyed by a match id, in stream use cases; each flow makes
 * one repository call per collection and emits one value.
 */
package nskobfuscated.match

import com.zentafen.club.data.model.MatchInfoData
import com.zentafen.club.data.model.NewsListItem
import com.zentafen.club.domain.repository.MatchRepository
import com.zentafen.club.domain.usecase.base.UseCaseStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** A match's page (the match, its events, tabs and goals), loaded once a collection. */
class GetMatchInfoDataUseCase(
    private val matchRepository: MatchRepository,
) : UseCaseStream<GetMatchInfoDataUseCase.Params, MatchInfoData>() {
    data class Params(val matchId: String)

    /**
     * The flow is cold: each collection calls getMatchInfo again, emits its one result and
     * completes; an exception from the repository reaches the collector.
     */
    override fun createFlow(params: Params): Flow<MatchInfoData> = flow { emit(matchRepository.getMatchInfo(params.matchId)) }
}

/** A match's highlights and reviews. */
class GetHighlightsListUseCase(
    private val matchRepository: MatchRepository,
) : UseCaseStream<GetHighlightsListUseCase.Params, List<NewsListItem>>() {
    data class Params(val matchId: String)

    /**
     * Works the same way, with one getHighLights call for the given match on each collection.
     */
    override fun createFlow(params: Params): Flow<List<NewsListItem>> = flow { emit(matchRepository.getHighLights(params.matchId)) }
}
