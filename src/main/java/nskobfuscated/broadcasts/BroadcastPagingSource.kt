package nskobfuscated.broadcasts

import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.remote.params.DateTimeParams
import com.zentafen.club.domain.paging.BasePagingSource
import com.zentafen.club.domain.repository.BroadcastsRepository
import java.time.LocalDate

/** The broadcasts of a date (of a tournament, if given), page by page; [broadcasts], if given, are the first page. */
class BroadcastPagingSource(
    private val repository: BroadcastsRepository,
    private val date: LocalDate?,
    private val order: DateTimeParams?,
    private val hours: Int?,
    broadcasts: List<ListPpv>?,
    private val tournamentId: Int?,
) : BasePagingSource<ListPpv>(broadcasts) {
    override suspend fun loadPage(offset: Int, limit: Int): List<ListPpv> =
        repository.getBroadcastList(date, offset / limit, limit, order, hours = hours, tournamentId = tournamentId)
}
