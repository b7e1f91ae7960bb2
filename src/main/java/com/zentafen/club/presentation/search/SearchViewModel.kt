/*
 * Backs a search screen: it turns the typed query into a debounced tab search and keeps history,
 * popular queries and per-tab sort order in LiveData for the view to observe. performSearch
 * cancels any pending job, waits out typing, and maps each tab result through buildTabs, which
 * rebuilds tabTypes so that selectedTabIndex keeps pointing at the same kind of tab. History and
 * popular-query calls pass use-case flows to launchLoadData with the matching LiveData. The
 * sortByTab map and tabTypes are shared state read by createTab, setSort and currentTab.
 */
package com.zentafen.club.presentation.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.R
import com.zentafen.club.data.model.SearchSort
import com.zentafen.club.data.model.SearchType
import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.domain.usecase.likes.LikeOperationType
import com.zentafen.club.domain.usecase.search.GetPopularQueriesUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber
import nskobfuscated.likes.RemoveLikeDataUseCase
import nskobfuscated.livedata.MutableLiveDataStore
import nskobfuscated.livedata.call
import nskobfuscated.search.AddSearchHistoryItemUseCase
import nskobfuscated.search.ClearSearchHistoryUseCase
import nskobfuscated.search.GetSearchHistoryUseCase
import nskobfuscated.search.GetSearchTabsUseCase
import nskobfuscated.search.GetStoredPopularQueriesUseCase
import nskobfuscated.search.RemoveSearchHistoryItemUseCase
import nskobfuscated.startscreen.GetStartScreenUseCase
import nskobfuscated.state.Resource
import nskobfuscated.state.dataOrNull
import nskobfuscated.params.NoParams

class SearchViewModel(
    private val searchDestinations: SearchDestinations,
    private val removeLikeDataUseCase: RemoveLikeDataUseCase,
    private val addSearchHistoryItemUseCase: AddSearchHistoryItemUseCase,
    private val getSearchHistoryUseCase: GetSearchHistoryUseCase,
    private val removeSearchHistoryItemUseCase: RemoveSearchHistoryItemUseCase,
    private val clearSearchHistoryUseCase: ClearSearchHistoryUseCase,
    private val getPopularQueriesUseCase: GetPopularQueriesUseCase,
    private val getStoredPopularQueriesUseCase: GetStoredPopularQueriesUseCase,
    private val getSearchTabsUseCase: GetSearchTabsUseCase,
    private val getStartScreenUseCase: GetStartScreenUseCase,
    private val analyticsManager: AnalyticsManager
) : BaseViewModel(analyticsManager) {

    companion object {
        /**
         * Debounce in milliseconds for non-forced searches. Each new call cancels the previous
         * job, so only a query left unchanged for 750 ms reaches the tabs use case.
         */
        private const val DELAY = 750L
    }

    /**
     * Holds loading while the first search runs, then the built tabs or an error. performSearch
     * reads its value to decide whether an unchanged query can be skipped.
     */
    private val mutableTabs = MutableLiveData<Resource<List<SearchTab>>>()
    val tabs: LiveData<Resource<List<SearchTab>>> = mutableTabs

    private val mutableHistory = MutableLiveData<Resource<List<String>>>()
    val history: LiveData<Resource<List<String>>> = mutableHistory

    private val mutablePopularQueries = MutableLiveData<Resource<List<String>>>()
    val popularQueries: LiveData<Resource<List<String>>> = mutablePopularQueries

    private val mutableAddHistoryResult = MutableLiveDataStore<Resource<Unit>>()
    val addHistoryResult: LiveData<Resource<Unit>> = mutableAddHistoryResult

    private val mutableRemoveHistoryResult = MutableLiveDataStore<Resource<String>>()
    val removeHistoryResult: LiveData<Resource<String>> = mutableRemoveHistoryResult

    private val mutableClearHistoryResult = MutableLiveDataStore<Resource<Unit>>()
    val clearHistoryResult: LiveData<Resource<Unit>> = mutableClearHistoryResult

    private var searchJob: Job? = null
    /**
     * Tab types in display order, rewritten by each buildTabs call. selectedTabIndex indexes into
     * this list.
     */
    private var tabTypes: List<SearchType> = emptyList()

    private val mutableRefresh = MutableLiveDataStore<Unit>()
    val refresh: LiveData<Unit> = mutableRefresh

    /**
     * Starts at -1, meaning no tab is selected. In that state performSearch shows loading, and
     * buildTabs does not try to keep the old tab.
     */
    var selectedTabIndex = -1
    private var searchText = ""
    private var sortByTab: MutableMap<SearchType, SearchSort> = mutableMapOf()

    /**
     * Emits refresh once when the view model is created.
     */
    init {
        mutableRefresh.call()
    }

    val searchQuery get() = searchText

    /**
     * getOrPut stores RELEVANCE the first time a tab is seen, so later reads return the same entry
     * until setSort replaces it.
     */
    private fun getSortForTab(tab: SearchType): SearchSort = sortByTab.getOrPut(tab) { SearchSort.RELEVANCE }

    private fun buildTabs(types: List<SearchType>): List<SearchTab> {
        // Read before tabTypes is reassigned below, so it still names the tab that was selected
        // under the old list.
        val currentTab = currentTab
        val tabs = types.toMutableList()
        val shouldInsertCurrentTab = currentTab != SearchType.ALL
        // Example: old tabTypes [ALL, TEXT, PPV] with index 2 (PPV), new types [TEXT, VIDEO].
        // insertIndex is 1, giving [TEXT, PPV, VIDEO] and then [ALL, TEXT, PPV, VIDEO], so PPV
        // stays at index 2.
        if (tabs.isNotEmpty() && selectedTabIndex != -1 && !tabs.contains(currentTab) && shouldInsertCurrentTab) {
            // If the old index is past the end of the shorter list, the tab is appended instead,
            // because add(index) would throw for an index beyond size.
            // One is taken off the old index because ALL is prepended below.
            val insertIndex = (selectedTabIndex - 1).coerceAtLeast(0)
            if (insertIndex > tabs.lastIndex) tabs += currentTab
            else tabs.add(insertIndex, currentTab)
        }
        // ALL is only added when there are at least two real types. A single type is shown on its
        // own.
        if (tabs.size > 1) tabs.add(0, SearchType.ALL)
        tabTypes = tabs
        return tabs.map { createTab(it) }
    }

    private fun createTab(searchType: SearchType) = when (searchType) {
        SearchType.ALL -> SearchTab(R.string.search_tab_name_all, searchType, getSortForTab(searchType))
        SearchType.TEXT ->  SearchTab(R.string.search_tab_name_article, searchType, getSortForTab(searchType))
        SearchType.PPV -> SearchTab(R.string.search_tab_name_ppv, searchType, getSortForTab(searchType))
        SearchType.VIDEO -> SearchTab(R.string.search_tab_name_video, searchType, getSortForTab(searchType))
        SearchType.RESULTS -> SearchTab(R.string.search_tab_name_results, searchType, getSortForTab(searchType))
    }

    /**
     * Falls back to ALL when nothing is selected (-1) or when the index is past the current list.
     */
    private val currentTab get() = tabTypes.getOrNull(selectedTabIndex) ?: SearchType.ALL

    var isSearchInProgress = false

    data class SearchTab(val title: Int, val searchType: SearchType, val searchSort: SearchSort)

    /**
     * Runs the popular-queries use case and ignores its result. A failure is logged and sent as an
     * ErrorEvent instead of being thrown.
     */
    fun getPopularQueries() = viewModelScope.launch {
        runCatching {
            getPopularQueriesUseCase.execute(NoParams)
        }.onFailure { error ->
            Timber.d(error)
            analyticsManager.trackEvent(ErrorEvent(error.message))
        }
    }

    fun loadStoredPopularQueries() {
        launchLoadData(mutablePopularQueries, getStoredPopularQueriesUseCase.execute(NoParams))
    }

    fun loadSearchHistory() {
        launchLoadData(mutableHistory, getSearchHistoryUseCase.observe(NoParams))
    }

    /**
     * True while history has not loaded, is in a non-data state, or holds an empty list.
     */
    fun isHistoryEmpty(): Boolean = mutableHistory.value?.dataOrNull.isNullOrEmpty()

    fun isPopularEmpty(): Boolean = mutablePopularQueries.value?.dataOrNull.isNullOrEmpty()

    /**
     * Only records the sort for the tab selected now. Tabs built later pick it up through
     * getSortForTab.
     */
    fun setSort(sort: SearchSort) {
        val currentTab = currentTab
        sortByTab[currentTab] = sort
    }

    fun performSearch(searchQuery: String = searchText, force: Boolean) {
        val trimmedQuery = searchQuery.trim()
        // An unchanged trimmed query is skipped while tabs hold loading or success. A null value
        // or an error lets the same query run again.
        if (trimmedQuery == searchText && mutableTabs.value.let { it != null && it !is Resource.Error }) return
        if (searchQuery.isEmpty()) isSearchInProgress = false
        // Cancelling before searchText changes means an earlier debounced search can never publish
        // tabs for a stale query.
        searchJob?.cancel()
        searchText = trimmedQuery
        if (isValidQuery(trimmedQuery)) searchJob = viewModelScope.launch {
            if (selectedTabIndex == -1) mutableTabs.value = Resource.loading()
            // Debounce typing unless the search is forced
            if (!force) delay(DELAY)
            // Maps each use-case state into tab-list form; Success data goes through buildTabs, so
            // tabTypes is updated on every emission.
            val flow = getSearchTabsUseCase.observe(GetSearchTabsUseCase.Params(trimmedQuery)).map {
                when (it) {
                    is Resource.Loading -> Resource.loading()
                    is Resource.Error -> Resource.error<List<SearchTab>>(it.message)
                    is Resource.Success -> Resource.success(buildTabs(it.data))
                }
            }
            launchLoadData(mutableTabs, flow)
            isSearchInProgress = true
        } else {
            // An invalid query clears the selection and publishes an empty success, so the
            // previous tabs disappear.
            selectedTabIndex = -1
            mutableTabs.value = Resource.success(listOf())
        }
    }

    fun reloadStack(position: Int) = viewModelScope.launch {
        // The query is read before the suspending call, so navigation uses the text current at the
        // time of the call.
        val query = searchQuery
        val startScreen = getStartScreenUseCase.execute(NoParams)
        navigate(searchDestinations.createSearchStack(query, startScreen, position))
    }

    fun removeHistoryItem(historyQuery: String) {
        launchLoadData(mutableRemoveHistoryResult, removeSearchHistoryItemUseCase.observe(RemoveSearchHistoryItemUseCase.Params(historyQuery)))
    }

    fun addToHistory() {
        // Blank text is never stored in history.
        if (searchText.isNotBlank()) launchLoadData(mutableAddHistoryResult, addSearchHistoryItemUseCase.observe(AddSearchHistoryItemUseCase.Params(searchText)))
    }

    /**
     * Counts only letters and digits. For example, "a b" gives 2 and is valid, while "a!" gives 1
     * and is not.
     */
    fun isValidQuery(searchText: String): Boolean = searchText
        .filter(Character::isLetterOrDigit)
        .length >= 2

    /**
     * Removes article like data and, as in getPopularQueries, logs and tracks any failure instead
     * of throwing it.
     */
    fun clearLikeData() = viewModelScope.launch {
        runCatching {
            removeLikeDataUseCase.execute(RemoveLikeDataUseCase.Params(LikeOperationType.ARTICLE))
        }.onFailure { error ->
            Timber.d(error)
            analyticsManager.trackEvent(ErrorEvent(error.message))
        }
    }

    fun clearHistory() {
        launchLoadData(mutableClearHistoryResult, clearSearchHistoryUseCase.observe(NoParams))
    }

}
