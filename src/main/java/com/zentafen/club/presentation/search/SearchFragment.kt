/*
 * Runs the search screen. Each text change in the search field calls viewModel.performSearch, and
 * the view model's tabs resource then decides what the screen shows: a ViewPager2 of result pages,
 * or an empty hint with search history and popular queries. searchOnce writes a query to history.
 * The searchRequested flag stops it from saving again until showTabs or showEmptyHint clears the
 * flag. Several events trigger it: the keyboard closing, the IME search action, a back press, and
 * a page selection that typing did not cause. Like and payment fragment results are kept as
 * one-shot handlers, which run on the existing result pages the next time showTabs rebuilds the
 * pager.
 */
package com.zentafen.club.presentation.search

import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.BundleCompat
import androidx.core.view.doOnAttach
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.tabs.TabLayoutMediator
import com.zentafen.club.R
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.SearchSort
import com.zentafen.club.data.model.SearchType
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.databinding.FragmentSearchBinding
import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.search.result.SearchResultFragment
import com.zentafen.club.presentation.views.CustomTabLayout
import com.zentafen.club.presentation.views.bindTabItem
import javax.inject.Inject
import nskobfuscated.extensions.addDivider
import nskobfuscated.extensions.currentFragment
import nskobfuscated.extensions.disableOverScroll
import nskobfuscated.ui.doOnApplyWindowInsetsRunnable
import nskobfuscated.extensions.findRecyclerView
import nskobfuscated.extensions.getOrDefault
import nskobfuscated.extensions.hideKeyboard
import nskobfuscated.extensions.imeHeight
import nskobfuscated.extensions.requestFocusAndShow
import nskobfuscated.history.SearchHistoryAdapter
import nskobfuscated.popular.PopularQueriesAdapter
import nskobfuscated.state.Resource
import nskobfuscated.state.dataOrNull
import nskobfuscated.search.SearchCallbacks
import nskobfuscated.search.SearchFragmentArgs
import nskobfuscated.speech.SpeechRecognitionManager
import nskobfuscated.viewbinding.viewBinding

/**
 * Экран поиска: табы результатов (ViewPager2), история и популярные запросы.
 */
class SearchFragment : BaseFragment(R.layout.fragment_search), SearchCallbacks {

    /**
     * Binds to requireView(), so the binding can only be read while the fragment has a view.
     */
    private val binding by viewBinding { fragment -> FragmentSearchBinding.bind(fragment.requireView()) }

    private val navArgs: SearchFragmentArgs by navArgs()

    private val viewModel by viewModels<SearchViewModel>()

    private var bottomNavVisible: Boolean = false

    override val screenName: String = AppScreen.SEARCH_START.screenName

    @Inject
    lateinit var searchHistoryAdapter: SearchHistoryAdapter

    @Inject
    lateinit var popularQueriesAdapter: PopularQueriesAdapter

    @Inject
    lateinit var speechRecognitionManager: SpeechRecognitionManager

    /**
     * Set in setupSpeechRecognition. It decides whether the search button toggles between
     * microphone and close, or only clears text.
     */
    private var speechSupported: Boolean = false

    /**
     * Stays false until the first pager attach has applied navArgs.tabIndex. Until then, showTabs
     * does not try to keep the previously selected tab type.
     */
    private var tabsReady: Boolean = false
    private var textWatcher: TextWatcher? = null
    /**
     * Set by a speech result so that the one text change it causes shows the microphone icon, not
     * the close icon. The watcher resets it after that change.
     */
    private var skipNextTextChange: Boolean = false
    private var pageChangeListener: ViewPager2.OnPageChangeCallback? = null
    private var tabMediator: TabLayoutMediator? = null

    /**
     * Guard for searchOnce: while true, further save triggers are ignored.
     */
    private var searchRequested: Boolean = false

    /**
     * True after a history or popular query is picked. It is passed to performSearch as the force
     * argument and cleared at the end of showTabs.
     */
    private var queryApplied: Boolean = false

    /**
     * Mirrors the drawable shown on the search button. The click handler compares it with the
     * microphone icon to choose between clearing and listening.
     */
    private var searchIconRes: Int = R.drawable.ic_microphone
    /**
     * Derived from IME insets: true whenever the IME height is nonzero.
     */
    private var keyboardVisible: Boolean = false

    /**
     * Set by the text watcher and cleared by any pager scroll. While it is true, onPageSelected
     * does not save history.
     */
    private var searchTriggeredByTyping: Boolean = false

    /**
     * Set in onDestroyView. On the recreated view, text changes do not run a search until a
     * non-empty change arrives. That change clears the flag, so later typing searches again. An
     * empty change leaves the flag set.
     */
    private var suppressTextSearch: Boolean = false

    /**
     * Pending action from a "like_changed" result. It runs once on the result pages in showTabs
     * and is then reset to a no-op.
     */
    private var likeResultsHandler: (List<SearchResultFragment>) -> Unit = {}

    /**
     * Pending action from a payment status result. It follows the same run-once-then-reset rule as
     * likeResultsHandler.
     */
    private var paymentResultsHandler: (List<SearchResultFragment>) -> Unit = {}

    /**
     * Back navigation saves the current query to history, at most once per search.
     */
    override fun onBackPressed() {
        searchOnce()
    }

    /**
     * Requests popular queries by two calls, plus the search history. The answers reach the screen
     * through the observers set up in initViews.
     */
    override fun onCreateData() {
        viewModel.getPopularQueries()
        viewModel.loadStoredPopularQueries()
        viewModel.loadSearchHistory()
    }

    /**
     * Analytics are reported as enabled exactly when bottomNavVisible is true.
     */
    override val isAnalyticsEnabled: Boolean
        get() = bottomNavVisible

    val screenName2: String?
        get() = screenName

    override fun initViews() {
        with(viewModel) {
            bindViewModel()
            // A refresh event puts focus back in the search field and shows the keyboard.
            observe(refresh) { binding.editTextSearch.requestFocusAndShow() }
            observe(tabs) { result ->
                if (!result.isLoading || viewModel.selectedTabIndex == -1) {
                    updateViewStates(result)
                }
                when (result) {
                    is Resource.Loading, is Resource.Error -> Unit
                    is Resource.Success -> {
                        val list = result.data
                        // An empty list picks its hint by query validity. An invalid query gives
                        // the "no query" text; a valid query with no tabs gives the "no result"
                        // text.
                        if (list.isEmpty()) {
                            showEmptyHint(
                                if (!viewModel.isValidQuery(searchQuery)) {
                                    R.string.search_empty_hint_no_query
                                } else {
                                    R.string.search_empty_hint_no_result
                                }
                            )
                        } else {
                            showTabs(list)
                        }
                    }
                }
            }
            observe(history) { result ->
                when (result) {
                    is Resource.Loading, is Resource.Error -> Unit
                    is Resource.Success -> {
                        val list = result.data
                        searchHistoryAdapter.submitList(list)
                        // History is shown only in the start state reported by hasEmptyTabs, and
                        // only when it has entries.
                        binding.layoutSearchHistory.root.isVisible = hasEmptyTabs() && list.isNotEmpty()
                        if (hasEmptyTabs()) {
                            updateEmptyViewVisibility()
                        }
                    }
                }
            }
            // After a query is stored, the history is reloaded so the new entry appears in the
            // list.
            observe(addHistoryResult) { result ->
                when (result) {
                    is Resource.Loading, is Resource.Error -> Unit
                    is Resource.Success -> loadSearchHistory()
                }
            }
            observe(removeHistoryResult) { result ->
                when (result) {
                    is Resource.Loading, is Resource.Error -> Unit
                    is Resource.Success -> {
                        // The success data is the removed query. The adapter drops it locally,
                        // using binding.root.
                        val query = result.data
                        searchHistoryAdapter.removeQuery(binding.root, query)
                        // When the last entry is removed, the history block is hidden. The empty
                        // text then depends only on popular queries being empty.
                        if (searchHistoryAdapter.itemCount == 0) {
                            hideHistory()
                            binding.textViewSearchEmpty.isVisible = isPopularEmpty()
                        }
                    }
                }
            }
            observe(clearHistoryResult) { result ->
                when (result) {
                    is Resource.Loading, is Resource.Error -> Unit
                    is Resource.Success -> {
                        // Clearing empties the adapter directly instead of reloading history.
                        searchHistoryAdapter.submitList(emptyList())
                        hideHistory()
                        binding.textViewSearchEmpty.isVisible = isPopularEmpty()
                    }
                }
            }
            observe(popularQueries) { result ->
                when (result) {
                    is Resource.Loading, is Resource.Error -> Unit
                    is Resource.Success -> {
                        val list = result.data
                        popularQueriesAdapter.submitList(list)
                        // Popular queries use the same visibility rule as history: start state and
                        // non-empty list.
                        binding.layoutPopularQueries.root.isVisible = hasEmptyTabs() && list.isNotEmpty()
                        if (hasEmptyTabs()) {
                            updateEmptyViewVisibility()
                        }
                    }
                }
            }
        }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        with(binding) {
            // Must run before setupSearchButton, which reads speechSupported.
            setupSpeechRecognition()
            // When the keyboard closes while results are shown and the query is valid, the query
            // is saved to history once.
            root.doOnApplyWindowInsetsRunnable { _, insets, _ ->
                keyboardVisible = insets.imeHeight() != 0
                // Клавиатура закрыта — сохраняем запрос в историю
                if (!keyboardVisible && stateViewSearch.isData &&
                    viewModel.isValidQuery(viewModel.searchQuery)
                ) {
                    searchOnce()
                }
                insets
            }
            toolbarSearch.setNavigationOnClickListener { viewModel.emitDefaultCommand() }
            // Retry repeats the search, forcing it if a picked query is still pending.
            stateViewSearch.setRetryMethod { viewModel.performSearch(force = queryApplied) }
            registerFragmentResults()
            // The watcher is attached before navArgs.query is set, so the navigation query goes
            // through the normal search path unless suppressTextSearch is set.
            setupSearchInput()
            editTextSearch.setText(navArgs.query)
            setupSearchButton()
            setupSearchHistory()
            setupPopularQueries()
            setupViewPager()
            // Starts in the no-query hint state until the first tabs result arrives.
            showEmptyHint(R.string.search_empty_hint_no_query)
            // Any scroll of the start screen dismisses an open keyboard.
            scrollViewSearch.setOnScrollChangeListener(
                View.OnScrollChangeListener { _, _, _, _, _ ->
                    if (keyboardVisible) {
                        hideKeyboard()
                    }
                }
            )
        }
    }

    /**
     * Removes listeners, adapters and the tab mediator that still reference views of the destroyed
     * hierarchy.
     */
    override fun onDestroyView() {
        with(binding) {
            customTabLayoutSearch.clear()
            editTextSearch.removeTextChangedListener(textWatcher)
            textWatcher = null
            pageChangeListener?.let { viewPagerSearch.unregisterOnPageChangeCallback(it) }
            layoutPopularQueries.recyclerViewPopularQueries.adapter = null
            layoutSearchHistory.recyclerViewSearchHistory.adapter = null
            tabMediator?.detach()
            tabMediator = null
            // Keeps the recreated view's first text change, such as restoring the text, from
            // starting a search.
            suppressTextSearch = true
        }
        super.onDestroyView()
    }

    /**
     * Saves to history only on the first call after a new result set or hint. Later calls do
     * nothing until searchRequested is reset.
     */
    private fun searchOnce() {
        if (!searchRequested) {
            viewModel.addToHistory()
            searchRequested = true
        }
    }

    private fun startSpeechRecognition() {
        speechRecognitionManager.startListening(this)
    }

    /**
     * queryApplied is set before setText so the watcher's performSearch runs with force = true.
     * For a picked query "abc", this leads to performSearch("abc", true), then addToHistory, then
     * the cursor at 3. Here addToHistory is called directly and does not set searchRequested.
     */
    private fun performImmediateSearch(query: String) {
        hideKeyboard()
        queryApplied = true
        binding.editTextSearch.setText(query)
        viewModel.addToHistory()
        binding.editTextSearch.setSelection(query.length)
    }

    /**
     * The empty text shows only when both popular queries and history are empty.
     */
    private fun updateEmptyViewVisibility() {
        binding.textViewSearchEmpty.isVisible = viewModel.isPopularEmpty() && viewModel.isHistoryEmpty()
    }

    private fun setSearchIcon(@DrawableRes iconRes: Int) {
        searchIconRes = iconRes
        binding.imageButtonSearch.setImageResource(iconRes)
    }

    /**
     * Rebuilds the pager adapter for every new tabs list, trying to keep the tab type the user had
     * selected.
     */
    private fun showTabs(tabs: List<SearchViewModel.SearchTab>) {
        with(binding) {
            val viewPager = viewPagerSearch
            viewPager.isVisible = true
            // Read before the adapter is replaced, so it indexes the old tab list.
            val currentSelectedTab = viewPager.currentItem
            val oldAdapter = viewPager.adapter as? TabPagerAdapter
            // The callback is detached during the swap so adapter changes and position restoring
            // do not fire onPageSelected. It is registered again further down.
            pageChangeListener?.let { viewPager.unregisterOnPageChangeCallback(it) }
            // Each page is created with the current query and its tab's type and sort.
            viewPager.adapter = TabPagerAdapter(this@SearchFragment, tabs) { pos ->
                SearchResultFragment.newInstance(
                    viewModel.searchQuery,
                    tabs[pos].searchType,
                    tabs[pos].searchSort,
                )
            }
            viewPager.offscreenPageLimit = VIEW_PAGER_OFF_SCREEN_PAGE_LIMIT
            // The selection is kept by searchType, not by position. For example, if the type at
            // old position 1 is at index 2 in the new list, page 2 is selected. A type missing
            // from the new list leaves the position unchanged. An old position out of range falls
            // back to ALL.
            if (oldAdapter != null && tabsReady) {
                val currentSelectedTabType = oldAdapter
                    .tabs()
                    .getOrNull(currentSelectedTab)
                    ?.searchType ?: SearchType.ALL
                tabs
                    .map { it.searchType }
                    .indexOf(currentSelectedTabType)
                    .takeIf { it != -1 }
                    ?.let { viewPager.setCurrentItem(it, false) }
            }

            // Коллбэк для обновления лайков у текущего таба
            val resultsFragments = mutableListOf<SearchResultFragment>()
            // Collects result fragments already in childFragmentManager under the tags "f0", "f1"
            // and so on, up to the page count.
            repeat(viewPager.adapter?.itemCount.getOrDefault()) { index ->
                val currentFragment = childFragmentManager.findFragmentByTag("f$index")
                if (currentFragment is SearchResultFragment) resultsFragments.add(currentFragment)
            }
            // Pending like and payment updates are applied to those fragments once and then
            // replaced with no-ops.
            likeResultsHandler(resultsFragments)
            likeResultsHandler = {}
            // Коллбэк для обновления статусов платежа у текущего таба
            paymentResultsHandler(resultsFragments)
            paymentResultsHandler = {}

            // On the first result, the tab requested through navArgs is applied after the pager
            // attaches. A value of -1 means no preset tab.
            if (!tabsReady) {
                viewPager.doOnAttach {
                    if (navArgs.tabIndex != -1) {
                        viewPager.setCurrentItem(navArgs.tabIndex, false)
                    }
                    tabsReady = true
                }
            }
            // The old mediator is detached so the tab layout follows only the new adapter.
            tabMediator?.detach()
            val mediator = TabLayoutMediator(
                customTabLayoutSearch.tabLayout,
                viewPagerSearch
            ) { tab, position ->
                bindTabItem(tab, CustomTabLayout.TabInfo(title = getString(tabs[position].title)))
            }
            mediator.attach()
            tabMediator = mediator
            pageChangeListener?.let { viewPagerSearch.registerOnPageChangeCallback(it) }
            customTabLayoutSearch.isVisible = true
            textViewSearchEmpty.isVisible = false
            layoutSearchHistory.root.isVisible = false
            // New results allow the next save trigger to store the query again.
            searchRequested = false
        }
        if (queryApplied) queryApplied = false
    }

    /**
     * Hides tabs, pager and history and sets the hint text. With no valid query, it reloads
     * history so the history observer can show it again, and it re-enables searchOnce.
     */
    private fun showEmptyHint(@StringRes text: Int) {
        val clearQuery = !viewModel.isValidQuery(viewModel.searchQuery)
        with(binding) {
            customTabLayoutSearch.isVisible = false
            viewPagerSearch.isVisible = false
            hideHistory()
            textViewSearchEmpty.setText(text)
            if (clearQuery) {
                viewModel.loadSearchHistory()
                searchRequested = false
            }
        }
    }

    /**
     * Applies the result to the state view and chooses between history, popular queries and the
     * empty text.
     */
    private fun updateViewStates(result: Resource<*>) {
        val model = viewModel
        val tabsEmpty = model.tabs.value?.dataOrNull?.isEmpty() == true
        val showEmptyHint = result.hasData && tabsEmpty
        val showHistory = hasEmptyTabs() && model.isHistoryEmpty().not()
        val showPopular = hasEmptyTabs() && model.isPopularEmpty().not()

        with(binding) {
            stateViewSearch.setStateFromResult(result)
            layoutSearchHistory.root.isVisible = showHistory
            layoutPopularQueries.root.isVisible = showPopular
            // The empty text appears only for a loaded empty tab list, and only when neither list
            // block is visible.
            textViewSearchEmpty.isVisible = showHistory.not() && showPopular.not() && showEmptyHint
        }
    }

    /**
     * True only in the start state: tabs are loaded, the list is null or empty, and the query is
     * not valid. A valid query with no results returns false.
     */
    private fun hasEmptyTabs(): Boolean {
        val model = viewModel
        val tabsResult = model.tabs.value
        return tabsResult != null &&
                tabsResult.hasData &&
                model.tabs.value?.dataOrNull.isNullOrEmpty() &&
                model.isValidQuery(model.searchQuery).not()
    }

    private fun setupSearchInput() {
        val fragment = this
        val binding = binding
        binding.editTextSearch.setOnClickListener {
            if (!binding.editTextSearch.text.isNullOrEmpty()) {
                setSearchIcon(R.drawable.ic_close)
            }
        }
        val watcher = object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Обновляем иконку в зависимости от наличия текста
                if (fragment.speechSupported) {
                    // With speech support, non-empty typed text shows the close icon. Text set by
                    // a speech result, or empty text, shows the microphone icon.
                    val newIconRes = if (!s.isNullOrEmpty() && !fragment.skipNextTextChange) {
                        R.drawable.ic_close
                    } else {
                        R.drawable.ic_microphone
                    }
                    fragment.setSearchIcon(newIconRes)
                    fragment.skipNextTextChange = false
                } else {
                    // Без распознавания речи кнопка видна только при наличии текста
                    binding.imageButtonSearch.isInvisible = s.isNullOrEmpty()
                }
                // Если не подавляем выполнение поиска, выполняем поиск
                if (fragment.suppressTextSearch.not()) {
                    // Every change that is not suppressed starts a search. It passes queryApplied
                    // as force, and marks the search as started by typing.
                    viewModel.performSearch(s?.toString().orEmpty(), fragment.queryApplied)
                    fragment.searchTriggeredByTyping = true
                } else if (s.isNullOrEmpty().not()) {
                    fragment.suppressTextSearch = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        }
        binding.editTextSearch.addTextChangedListener(watcher)
        textWatcher = watcher
        // The IME search action saves the query and hides the keyboard. Returning true consumes
        // only that action.
        binding.editTextSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchOnce()
                hideKeyboard()
                true
            } else {
                false
            }
        }
    }

    private fun registerFragmentResults() {
        // Maps the chosen index to SearchSortHolder.sorts. A missing key (-1) or an out-of-range
        // index falls back to RELEVANCE. The sort goes to the view model and to the page currently
        // shown.
        setFragmentResultListener("SelectionDialogFragment.REQUEST_KEY") { _, args ->
            val selectedIndex = args.getInt("SelectionDialogFragment.KEY_SELECTED_INDEX", -1)
            val selectedSort =
                SearchSortHolder.sorts.getOrElse(selectedIndex) { SearchSort.RELEVANCE }
            val currentFragment =
                binding.viewPagerSearch.currentFragment(childFragmentManager) as? SearchResultFragment
            viewModel.setSort(selectedSort)
            currentFragment?.updateSort(selectedSort)
        }
        // A like change is not applied right away. It is kept as a handler that runs in the next
        // showTabs. A missing or wrong-typed payload is ignored.
        setFragmentResultListener("like_changed") { _, bundle ->
            val articleLikes =
                bundle.getParcelable<Parcelable>("like_data") as? SetArticleLikeUseCase.ArticleLikes
            if (articleLikes != null) {
                likeResultsHandler = { list ->
                    list.forEach { it.updateLikes(articleLikes) }
                }
            }
        }
        // A successful auth reloads the selected tab's stack. A failed auth, like a plain return
        // from auth, clears the like data.
        setFragmentResultListener("auth_result_request_code") { _, bundle ->
            if (bundle.getBoolean("is_auth_success_key")) {
                viewModel.reloadStack(viewModel.selectedTabIndex)
            } else {
                viewModel.clearLikeData()
            }
        }
        setFragmentResultListener("return_from_auth_key") { _, _ ->
            viewModel.clearLikeData()
        }
        // The handler is stored even when the bundle holds no ListPpv, in which case
        // updatedMaterial is null.
        setFragmentResultListener("update.payment.status.broadcast") { _, bundle ->
            val updatedMaterial = BundleCompat.getParcelable(
                bundle,
                "update.payment.status.broadcast.value",
                ListPpv::class.java
            )
            paymentResultsHandler = { list ->
                list.forEach { it.updatePaymentStatus(updatedMaterial) }
            }
        }
    }

    private fun setupSearchButton() {
        val binding = binding
        // Without speech support, the button starts hidden with the close icon, and the watcher
        // reveals it once there is text.
        if (speechSupported.not()) {
            setSearchIcon(R.drawable.ic_close)
            binding.imageButtonSearch.isInvisible = true
        }
        binding.imageButtonSearch.setOnClickListener {
            // A click clears the field unless speech is supported and the microphone icon is
            // showing. In that case, listening starts.
            if (speechSupported.not() || searchIconRes != R.drawable.ic_microphone) {
                clearEditText()
            } else {
                startSpeechRecognition()
            }
        }
    }

    private fun setupPopularQueries() {
        with(binding.layoutPopularQueries) {
            // Popular queries are laid out in rows packed toward the start.
            recyclerViewPopularQueries.layoutManager =
                FlexboxLayoutManager(requireContext()).apply {
                    flexDirection = FlexDirection.ROW
                    justifyContent = JustifyContent.FLEX_START
                }
            recyclerViewPopularQueries.adapter =
                popularQueriesAdapter.apply {
                    // Picking a popular query searches it at once and stores it in history.
                    onQuerySelected = this@SearchFragment::performImmediateSearch
                }
        }
    }

    private fun setupSearchHistory() {
        with(binding.layoutSearchHistory) {
            recyclerViewSearchHistory.addDivider(marginEnd = 0)
            recyclerViewSearchHistory.layoutManager = LinearLayoutManager(requireContext())
            recyclerViewSearchHistory.adapter =
                searchHistoryAdapter.apply {
                    onQuerySelected = this@SearchFragment::performImmediateSearch
                    // Deleting a history entry goes through the view model. The list changes in
                    // the removeHistoryResult observer.
                    onQueryDeleted = { query ->
                        viewModel.removeHistoryItem(query)
                    }
                }
            buttonClearHistory.setOnClickListener {
                viewModel.clearHistory()
            }
        }
    }

    /**
     * The callback is kept in pageChangeListener so showTabs can detach and re-attach it around
     * adapter swaps.
     */
    private fun setupViewPager() {
        val viewPager = binding.viewPagerSearch
        viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(pos: Int, posOffset: Float, posOffsetPx: Int) {
                    // Any scroll, including a user swipe after typing, lets the next selection
                    // save history again.
                    searchTriggeredByTyping = false
                    // The keyboard is hidden only once the page has actually moved (offset above
                    // 0).
                    if (posOffset > 0f) {
                        hideKeyboard()
                    }
                }

                override fun onPageSelected(position: Int) {
                    // Records the selected tab. The query is saved unless the selection came from
                    // typing with no scroll in between.
                    viewModel.selectedTabIndex = position
                    if (!searchTriggeredByTyping) {
                        searchOnce()
                    }
                }
            }.also { pageChangeListener = it }
        )
        // Turns off the overscroll effect on the pager's inner RecyclerView.
        viewPager.findRecyclerView().disableOverScroll()
    }

    private fun hideHistory() {
        binding.layoutSearchHistory.root.isVisible = false
    }

    private fun setupSpeechRecognition() {
        // Null results are ignored. Text set from speech flows through the text watcher, which
        // runs the search. The cursor is then moved to the end.
        speechRecognitionManager.observeResults(this) { text ->
            if (text == null) return@observeResults
            skipNextTextChange = true
            binding.editTextSearch.setText(text)
            Selection.setSelection(binding.editTextSearch.text, text.length)
        }
        // Support is checked once, each time the view is created.
        speechSupported = speechRecognitionManager.isSupported(activity)
    }

    private fun clearEditText() {
        // Setting empty text passes through the watcher, so it also starts a search with an empty
        // query.
        binding.editTextSearch.setText("")
        binding.editTextSearch.requestFocusAndShow()
    }

    companion object {

        /**
         * ViewPager2 keeps up to this many pages alive on each side of the current page.
         */
        private const val VIEW_PAGER_OFF_SCREEN_PAGE_LIMIT = 4
    }
}
