/*
 * Pages the user's purchase history from the repository into LiveData, mirrors the first page's
 * load state as the screen's state, and turns clicks into analytics events or navigation. Nothing
 * is paged until loadData runs.
 */
package nskobfuscated.purchasehistory

import androidx.lifecycle.MutableLiveData
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import com.zentafen.club.R
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.PurchasePpv
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.data.model.analytics.events.ClickUiEvent
import com.zentafen.club.data.model.analytics.params.ClickUiType
import com.zentafen.club.domain.paging.BasePagingSource
import com.zentafen.club.domain.repository.UserRepository
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.base.NavDestination
import nskobfuscated.extensions.asLiveData
import nskobfuscated.navigation.TournamentDestinations
import nskobfuscated.paging.createPager
import nskobfuscated.state.Resource

/** The user's purchased pay-per-views, page by page, and where a tap on one leads. */
class PurchaseHistoryViewModel(
    private val userRepository: UserRepository,
    private val analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {

    private val _state = MutableLiveData<Resource<Unit>>()
    val state = _state.asLiveData()

    private val _pagingData = MutableLiveData<PagingData<PurchasePpv>>()
    val pagingData = _pagingData.asLiveData()

    fun loadData() {
        // Each call builds a new pager and paging source, so a second call starts a fresh paging
        // flow.
        _pagingData.launchPagingData {
            createPager {
                object : BasePagingSource<PurchasePpv>() {
                    /**
                     * The pager hands offset then limit; the repository takes them as limit, then
                     * offset.
                     */
                    override suspend fun loadPage(offset: Int, limit: Int) = userRepository.getPurchaseHistory(limit, offset)
                }
            }.flow
        }
    }

    /** The list's first page loading, failed or shown: the screen's state. */
    fun bindPagingState(states: CombinedLoadStates) = _state.emitLoadState(states.refresh)

    /** With no purchases yet: to the subscriptions on sale. */
    fun onEmptyButtonClick() = navigate(NavDestination.Navigate(R.id.subscriptionListFragment))

    /**
     * The position is appended to the click type's title as text, e.g. a tap at position 3 gives
     * that title followed by 3.
     */
    fun onPositionClick(position: Int) =
        analyticsManager.trackEvent(ClickUiEvent(AppScreen.PROFILE.screenName, ClickUiType.BROADCAST.title + position))

    fun onPpvClick(ppv: ListPpv) = navigate(TournamentDestinations().broadcastDestination(ppv.id))

    fun onNavigationClick() = navigate(NavDestination.Back)
}
