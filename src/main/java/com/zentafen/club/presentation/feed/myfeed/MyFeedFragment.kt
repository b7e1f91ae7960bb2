/*
 * Shows a paged news feed with match banners, date-based match lists, article likes and match
 * reminders, connecting an injected paging adapter to a fragment-scoped view model. The view
 * model's LiveData streams are observed in initViews, and each handler pushes its data either into
 * the adapter or into the state flipper and swipe-refresh views. User actions go the other way:
 * setupRecycler registers adapter callbacks that forward to the view model, to the parent listener
 * or to the paging adapter itself. Per-item feed state is built from the view model's saved state
 * when the recycler is set up, and it is handed back to the view model in onDestroyView.
 */
package com.zentafen.club.presentation.feed.myfeed

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.setFragmentResultListener
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import com.zentafen.club.R
import com.zentafen.club.data.model.Match
import com.zentafen.club.data.model.MatchBannersWrapper
import com.zentafen.club.data.model.NewsListItem
import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.databinding.FragmentMyFeedBinding
import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase.ArticleLikes
import com.zentafen.club.pluginframework.ReselectBottomMenuPlugin
import com.zentafen.club.presentation.base.BaseFragment
import java.time.LocalDate
import java.time.LocalDateTime
import javax.inject.Inject
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.extensions.addItemSpacing
import nskobfuscated.extensions.applyRecyclerDefaults
import nskobfuscated.extensions.doOnRefresh
import nskobfuscated.extensions.handleMark
import nskobfuscated.extensions.openUrl
import nskobfuscated.extensions.orDef
import nskobfuscated.extensions.resolveResourceId
import nskobfuscated.extensions.showError
import nskobfuscated.extensions.showInfoSnackbar
import nskobfuscated.extensions.showMessage
import nskobfuscated.feedadapter.MyFeedAdapter
import nskobfuscated.feedstate.MyFeedState
import nskobfuscated.loadstate.LoadStateFooterAdapter
import nskobfuscated.logging.Logger
import nskobfuscated.parent.ParentCallbacks
import nskobfuscated.parent.ParentListener
import nskobfuscated.reminder.ToggleReminderUseCase
import nskobfuscated.state.Resource
import nskobfuscated.state.dataOrNull

class MyFeedFragment :
    BaseFragment(R.layout.fragment_my_feed),
    ParentCallbacks {
    /**
     * requireView throws when the fragment has no view, so this binding can only be used while the
     * view exists.
     */
    private val binding by viewBinding { fragment: BaseFragment ->
        FragmentMyFeedBinding.bind(fragment.requireView())
    }

    /**
     * Scoped to this fragment's own viewModelStore, so the view model outlives view recreation but
     * is not shared with the parent fragment.
     */
    private val viewModel by createViewModelLazy(
        MyFeedViewModel::class,
        { viewModelStore },
        factoryProducer = { viewModelFactory },
    )

    /**
     * The adapter is a field that outlives each view, so onDestroyView has to detach it from the
     * RecyclerView.
     */
    @Inject
    lateinit var adapter: MyFeedAdapter

    /**
     * Stays null until setupRecycler runs, so onDestroyView hands null to saveState if the view
     * was destroyed before the recycler was set up.
     */
    private var feedState: MyFeedState? = null

    /**
     * Set in onAttach and cleared in onDetach, so it only refers to the parent while this fragment
     * is attached.
     */
    private var parentListener: ParentListener? = null

    override val screenName: String = AppScreen.NEWS_LIST.screenName

    override fun setCollapsed(isVisible: Boolean) {
        // Called by the parent through ParentCallbacks to switch how loading, error and empty
        // states are laid out.
        binding.stateViewFlipper.collapseStatesToTop = isVisible
    }

    /**
     * The three loads run on every call, but paging is restarted only when no paging data exists
     * yet, so a returning fragment keeps its current list.
     */
    override fun onCreateData() {
        viewModel.loadBanners()
        viewModel.loadFeed()
        viewModel.loadInterests()
        if (viewModel.feedPagingData.value == null) {
            viewModel.reloadFeed()
        }
    }

    override fun initPlugins() {
        super.initPlugins()
        // Reselecting this fragment's bottom menu tab scrolls the feed to the top.
        addPlugin(ReselectBottomMenuPlugin(::scrollToTopOnReselect))
    }

    override fun initViews() {
        with(viewModel) {
            bindViewModel(this)
            observeLiveData(feedPagingData, ::submitPagingData)
            observeLiveData(feedLoadState, ::applyScreenState)
            observeLiveData(errorState, ::handleErrorState)
            observeLiveData(bannersState, ::handleBannersState)
            observeLiveData(articleLikeState, ::handleArticleLikeState)
            observeLiveData(userState, ::handleUserState)
            observeLiveData(listState, ::handleListState)
            // This handler needs the view model as an argument, so the lambda passes the receiver
            // of the surrounding with block.
            observeLiveData(matchesState) { observeMatches(this, it) }
        }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        with(binding) {
            stateViewFlipper.setRetryMethod(::onRetry)
            // When the argument is missing, the value falls back through orDef.
            stateViewFlipper.collapseStatesToTop =
                arguments?.getBoolean("stories_loaded")
                    .orDef()
            // The top offset is the theme's action bar height in pixels plus the tabs height from
            // the arguments; for example, 168 px plus a tabs_height of 120 gives 288.
            stateViewFlipper.setupWithCollapsingAppBar(
                resources.getDimensionPixelSize(
                    requireContext().resolveResourceId(android.R.attr.actionBarSize),
                ) + arguments?.getInt("tabs_height").orDef(),
            )
            swipeRefreshLayout.doOnRefresh(::onSwipeRefresh)

            registerDateResultListener()
            setupRecycler()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The previous listener is kept when the parent does not listen
        (parentFragment as? ParentListener)?.let { parentListener = it }
    }

    override fun onDestroyView() {
        // The state is saved before the adapter is detached, while feedState still reflects what
        // the adapter held.
        viewModel.saveState(feedState?.currentState())
        adapter.removeLoadStateListener(::onLoadStateChanged)
        // Clearing the adapter lets the RecyclerView release it, because the injected adapter
        // survives this view.
        binding.recyclerViewMyFeed.adapter = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        parentListener = null
    }

    /**
     * The matches are stored in the view model before the adapter shows them.
     */
    private fun observeMatches(
        viewModel: MyFeedViewModel,
        it: List<Match>,
    ) {
        viewModel.saveMatches(it)
        adapter.setMatches(it)
    }

    private fun submitPagingData(pagingData: PagingData<NewsListItem>) {
        // Submission is tied to the fragment lifecycle, not to the view lifecycle.
        adapter.submitData(lifecycle, pagingData)
    }

    private fun applyScreenState(loadState: Resource<CombinedLoadStates>) {
        // Swipe-to-refresh is enabled only while no load is running.
        binding.swipeRefreshLayout.isEnabled = !loadState.isLoading
        // A new load scrolls to the top, so a reload shows the start of the list.
        when (loadState) {
            // Scroll back to the first item
            is Resource.Loading -> binding.recyclerViewMyFeed.scrollToPosition(0)
            is Resource.Loaded, is Resource.Error -> {}
        }
        binding.stateViewFlipper.setStateFromResult(loadState)
    }

    private fun handleErrorState(errorState: Resource<Unit>) {
        when (errorState) {
            is Resource.Error -> {
                // An error that has no throwable gets one built from its message, so the adapter
                // always receives a failure that holds a Throwable.
                val error = errorState.throwable ?: Throwable(errorState.message)
                adapter.setResult(Result.failure(error))
                Logger.logError(error)
            }
            is Resource.Loaded -> adapter.setResult(Result.success(errorState.data))
            is Resource.Loading -> {}
        }
    }

    private fun handleBannersState(bannersState: Resource<MatchBannersWrapper>) {
        when (bannersState) {
            is Resource.Loading -> {}
            is Resource.Error -> {
                showMessage(bannersState.error.message)
                // The banners are cleared after an error, so banners from a previous load are not
                // left on screen.
                adapter.clearBanners()
            }
            is Resource.Loaded -> adapter.setBanners(bannersState.data)
        }
    }

    private fun handleArticleLikeState(articleLikeState: Resource<ArticleLikes>) {
        // Whenever the state is not loading and dataOrNull yields a value, the item's liked flag
        // is updated before the branch below runs.
        if (!articleLikeState.isLoading) {
            articleLikeState.dataOrNull?.let { adapter.updateLikes(it.articleId, it.userLiked) }
        }
        when (articleLikeState) {
            is Resource.Loading -> {}
            is Resource.Error -> {
                showMessage(articleLikeState.error.message)
            }
            is Resource.Loaded -> {
                updateArticleLikes(articleLikeState.data)
                // A Loaded result can still carry an error message, and that message is logged and
                // shown without undoing the update.
                articleLikeState.data.errorMessage?.let { message ->
                    Logger.logError(message)
                    showMessage(message)
                }
            }
        }
    }

    private fun handleUserState(userState: Resource<User?>) {
        when (userState) {
            is Resource.Loading, is Resource.Error -> {}
            is Resource.Loaded -> {
                // A null user counts as not hiding results, and every row is rebound so that items
                // already bound pick up the flag.
                adapter.setHideResults(userState.data?.hideResults == true)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Public, and also called for each Loaded like result in handleArticleLikeState.
     */
    fun updateArticleLikes(articleLikes: ArticleLikes) {
        adapter.updateArticleLikes(articleLikes)
    }

    private fun scrollToTopOnReselect() {
        scrollToTop()
    }

    private fun handleListState(it: Resource<List<*>>) {
        when (it) {
            is Resource.Loading, is Resource.Error -> {}
            is Resource.Loaded -> {
                // This calls the view model directly rather than the private reloadFeed, so the
                // parent listener is not notified.
                viewModel.reloadFeed()
            }
        }
    }

    private fun onRetry() {
        reloadFeed()
    }

    private fun onSwipeRefresh() {
        reloadFeed()
    }

    /**
     * Returns the new subscription state, or null when the toggle failed; the snackbar text
     * follows that state.
     */
    private fun toggleReminder(match: Match): Boolean? =
        when (val result = viewModel.toggleReminder(match)) {
            is ToggleReminderUseCase.Result.Toggled -> {
                showInfoSnackbar(
                    requireContext().getString(
                        if (result.isSubscribed) {
                            R.string.reminders_broadcast_snackbar_subscribe
                        } else {
                            R.string.reminders_broadcast_snackbar_unsubscribe
                        },
                    ),
                )

                result.isSubscribed
            }
            is ToggleReminderUseCase.Result.Failed -> {
                showError(result.error)

                null
            }
        }

    /**
     * Used by both state retry and swipe refresh, and it also tells the parent to reload.
     */
    private fun reloadFeed() {
        viewModel.reloadFeed()
        parentListener?.onReload()
    }

    private fun scrollToTop() {
        // Scroll back to the first item
        binding.recyclerViewMyFeed.scrollToPosition(0)
    }

    private fun registerDateResultListener() {
        // The listener is registered on the parent's fragment result; without a parent fragment
        // nothing is registered.
        parentFragment?.setFragmentResultListener(
            "select_match_date_request_key",
        ) { _, bundle ->
            val selectedDate = bundle.getSerializable("extra_date") as? LocalDate
            // getInt returns 0 when the key is absent.
            val position = bundle.getInt("extra_position")
            // A missing date, or one that is not a LocalDate, is ignored.
            selectedDate?.let {
                // When the adapter already has data for this position and date, the selection goes
                // to the view model; otherwise only the adapter stores the date.
                if (adapter.isPositionLoaded(position, selectedDate)) {
                    viewModel.selectDate(selectedDate, position)
                    adapter.onPositionChangedSelected(position)
                } else {
                    adapter.setDate(position, selectedDate)
                }
            }
        }
    }

    private fun setupRecycler() {
        binding.apply {
            // Removing the item animator disables change animations on this list.
            recyclerViewMyFeed.itemAnimator = null

            // The state holder has to exist before it is handed to the adapter on the next line.
            feedState = MyFeedState(viewModel.getState())

            adapter.setStateHolder(feedState)

            adapter.addLoadStateListener(::onLoadStateChanged)
            adapter.setFavoriteListener(::onItemFavoriteToggled)
            adapter.setItemClickListener(::onItemClicked)
            adapter.setUrlListener(::openUrl)
            adapter.setMarkListener(::onMarkClicked)
            adapter.setMatchDateListener(::loadMatchesForDate)
            adapter.setOpenMatchListener(viewModel::openMatch)
            adapter.setPositionListener(::onPositionChanged)
            adapter.setPositionTagListener(::onPositionTagChanged)
            adapter.setBroadcastListener(viewModel::openBroadcast)
            adapter.setMatchReminderListener(::onMatchReminderRequested)
            adapter.setPositionVisibleListener(::isPositionVisible)

            // These callbacks come from inside the list and go through the view model, not the
            // adapter.
            adapter.setRefreshListener(::onPagingRefresh)
            adapter.setInterestsListener(viewModel::showInterests)
            adapter.setRetryListener(::onPagingRetry)

            // The footer's retry calls the adapter's own paging retry, which is separate from
            // onPagingRetry.
            recyclerViewMyFeed.adapter =
                adapter.withLoadStateFooter(
                    LoadStateFooterAdapter(::onPagingRetryFooter),
                )

            // Spacing is added only around children that are visible.
            recyclerViewMyFeed.addItemSpacing(R.dimen.my_feed_recycler_spacing) { _, child ->
                child.visibility == View.VISIBLE
            }

            // Also passes this list through applyRecyclerDefaults.
            recyclerViewMyFeed.emptyView = emptyView
            recyclerViewMyFeed.applyRecyclerDefaults()
        }
    }

    private fun onLoadStateChanged(loadState: CombinedLoadStates) {
        // Each combined paging load state is passed to the view model.
        viewModel.setLoadState(loadState)
    }

    private fun onItemFavoriteToggled(
        item: NewsListItem,
        isFavorite: Boolean,
    ) {
        viewModel.toggleFavorite(item.id, isFavorite)
    }

    private fun onItemClicked(it: NewsListItem) {
        viewModel.openItem(it.id)
    }

    private fun openUrl(url: String) {
        requireContext().openUrl(url)
    }

    private fun onMarkClicked(mark: String) {
        handleMark(mark)
    }

    private fun loadMatchesForDate(
        matchesInfo: List<Match>,
        position: Int,
        selectedDate: LocalDateTime,
    ) {
        viewModel.loadMatchesForDate(
            matchesInfo,
            position,
            selectedDate,
        )
    }

    private fun onPositionChanged(position: Int) {
        // A plain position change carries no tag.
        viewModel.onPositionChanged(position, null)
    }

    private fun onPositionTagChanged(
        position: Int,
        tag: String?,
    ) {
        viewModel.onPositionChanged(position, tag)
    }

    /**
     * The Boolean or null from toggleReminder is returned to the adapter's reminder callback.
     */
    private fun onMatchReminderRequested(it: Match) = toggleReminder(it)

    private fun isPositionVisible(position: Int) = viewModel.isPositionVisible(position)

    private fun onPagingRefresh() {
        // Goes through the view model's refresh, not the adapter's.
        viewModel.refresh()
    }

    private fun onPagingRetry() {
        viewModel.retry()
    }

    private fun onPagingRetryFooter() {
        // Retries through the paging adapter directly.
        adapter.retry()
    }

    companion object {
        /**
         * The bundle keys have to match the keys read in initFromArguments.
         */
        fun newInstance(
            isStoriesLoaded: Boolean,
            tabsHeight: Int,
        ) = MyFeedFragment().apply {
            arguments =
                bundleOf(
                    "stories_loaded" to isStoriesLoaded,
                    "tabs_height" to tabsHeight,
                )
        }
    }
}
