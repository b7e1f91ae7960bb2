package com.zentafen.club.domain.repository

import androidx.paging.PagingData
import com.zentafen.club.data.model.CheckedBroadcast
import com.zentafen.club.data.model.LikesData
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.Ppv
import com.zentafen.club.data.model.SortDirection
import com.zentafen.club.data.remote.params.DateTimeParams
import com.zentafen.club.data.remote.params.LikeType
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import nskobfuscated.broadcasts.BroadcastPagingSource
import nskobfuscated.mapper.BroadcastMapper
import nskobfuscated.mapper.PpvMapper
import nskobfuscated.storage.PreferencesStorage
import nskobfuscated.api.ApiService
import nskobfuscated.request.LikeRequest
import nskobfuscated.paging.createPager
import nskobfuscated.repository.AppInfoRepository
import nskobfuscated.extensions.orDefault

class BroadcastsRepository(
    private val apiService: ApiService,
    private val ppvMapper: PpvMapper,
    private val broadcastMapper: BroadcastMapper,
    private val preferencesStorage: PreferencesStorage,
    private val appInfoRepository: AppInfoRepository,
    private val userRepository: UserRepository
) {
    fun getBroadcastListPaged(
        date: LocalDate?,
        hours: Int?,
        order: DateTimeParams?,
        broadcasts: List<ListPpv>? = null,
        tournamentId: Int? = null
    ): Flow<PagingData<ListPpv>> = createPager({
        // The paging source gets this repository to load its pages. Note that order comes before
        // hours here, the reverse of this method's parameter order.
        BroadcastPagingSource(this, date, order, hours, broadcasts, tournamentId)
    }).flow

    /**
     * Check whether the user can access the broadcast.
     *
     * @property mediaId Id of broadcast
     * @return Status of checking
     */
    suspend fun checkBroadcastAccessibility(mediaId: Int): CheckedBroadcast =
        broadcastMapper.map(apiService.checkAccessibility(mediaId).result)

    /**
     * Loads a single broadcast.
     *
     * @property id Id of broadcast
     * @return Ppv found
     */
    suspend fun getBroadcast(id: Int): Ppv = ppvMapper.mapPpv(apiService.getBroadcast(id).result)

    /**
     * Used for downloading list of dates that is available to show.
     *
     * @param date Active date
     * @param page Number of page
     * @param types Filter ids
     * @return List of available dates
     */
    suspend fun getBroadcastDates(date: LocalDate, page: Int, types: List<Int>): List<LocalDate> =
        apiService.getBroadcastDates(date, page, types).result

    /**
     * Return list of broadcasts based on parameters defined.
     *
     * @property date Date of event
     * @property page Number of page
     * @property limit Items per page
     * @property order Sorting order
     * @property direction Direction of sorting
     * @property hours Optional hours value
     * @return List of broadcasts
     */
    suspend fun getBroadcastList(
        date: LocalDate?,
        page: Int,
        limit: Int,
        order: DateTimeParams? = null,
        direction: SortDirection = SortDirection.ASCENDING,
        hours: Int? = null,
        tournamentId: Int? = null
    ): List<ListPpv> {
        val broadcasts = apiService
            .getBroadcastList(
                page,
                limit,
                date,
                appInfoRepository.getAppId(),
                order,
                direction,
                hours,
                tournamentId
            )
            .result.map {
                ppvMapper.map(it)
            }

        // Purchase info is fetched only for users with a pass media id, and never for an empty
        // page, so no lookup is sent without ids.
        if (userRepository.hasPassMediaId() && broadcasts.isNotEmpty()) {
            // Ids go out as strings, but the results are matched back by comparing each
            // transaction id with the broadcast id.
            val transactions = userRepository.getPurchaseInfo(broadcasts.map { it.id.toString() })
            broadcasts.forEach { broadcast ->
                transactions.find { it.id == broadcast.id }?.let {
                    // This mutates the mapped items in place. Broadcasts with no matching
                    // transaction keep whatever purchaseInfo the mapper set.
                    broadcast.purchaseInfo = it.purchaseInfo
                }
            }
        }

        return broadcasts
    }

    suspend fun getBroadcastListByProductId(id: Int): List<ListPpv> =
        apiService.getBroadcastListByProductId(id).result.map {
            ppvMapper.map(it)
        }

    fun getSavedBroadcastIds(): List<Int> = preferencesStorage.getBroadcastIds()

    fun addSavedBroadcastId(mediaId: Int) {
        // The id is appended without a duplicate check, so the stored list can hold it more than
        // once.
        val ids = preferencesStorage.getBroadcastIds().toMutableList()
        ids.add(mediaId)
        preferencesStorage.setBroadcastIds(ids)
    }

    suspend fun markBroadcastSeen(id: Int) {
        apiService.markBroadcastSeen(id)
    }

    fun removeSavedBroadcastId(mediaId: Int) {
        // Every copy of mediaId is dropped, including duplicates left by addSavedBroadcastId.
        val ids = preferencesStorage.getBroadcastIds().filter {
            it != mediaId
        }
        preferencesStorage.setBroadcastIds(ids)
    }

    /**
     * Sets a like on the broadcast.
     *
     * @property broadcastId Id of broadcast
     * @property type Type of like
     * @return Likes data of this broadcast
     */
    suspend fun setBroadcastLike(broadcastId: String, type: LikeType): LikesData =
        apiService.setBroadcastLike(broadcastId, LikeRequest(type)).result.run {
            // When the response carries no likes value, orDefault supplies the default count.
            LikesData(likes.orDefault())
        }

    /**
     * Method for handling share action.
     *
     * @property broadcastId Id of broadcast
     */
    suspend fun shareBroadcast(broadcastId: String) {
        // The response result is read but not returned, because callers only need the share to be
        // sent.
        apiService.shareBroadcast(broadcastId).result
    }
}
