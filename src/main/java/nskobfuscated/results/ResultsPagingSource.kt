/*
 * Loads tournament results page by page for BasePagingSource, filtered by tournament id or
 * unfiltered when the id is null.
 */
package nskobfuscated.results

import com.zentafen.club.data.model.TournamentResults
import com.zentafen.club.domain.paging.BasePagingSource
import com.zentafen.club.domain.repository.ResultsRepository

/** A tournament's results (all tournaments' for null), page by page. */
class ResultsPagingSource(
    private val repository: ResultsRepository,
    private val tournamentId: Int?,
) : BasePagingSource<TournamentResults>() {
    /**
     * The repository takes limit first, then offset.
     */
    override suspend fun loadPage(offset: Int, limit: Int): List<TournamentResults> =
        repository.getResults(limit, offset, tournamentId)
}
