/*
 * Shows a paged video feed for one tab, taken from the fragment arguments, and filters it by the
 * interest selection held in a view model shared across the feed navigation graph. When its data
 * is first created it clears the feed, requests the list for the tab and loads interests.
 * initViews then routes the view model's streams to the adapter, refresh control and state view.
 * The adapter's load states, clicks, like toggles and next-page events go back to the view model.
 * Retry and pull-to-refresh reload the list and also notify the parent fragment when it implements
 * FeedReloadListener.
 */
package com.zentafen.club.presentation.feed.video.type

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.navigation.navGraphViewModels
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.R
import com.zentafen.club.data.model.NewsListItem
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.databinding.FragmentVideoTypeBinding
import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase
import com.zentafen.club.pluginframework.ReselectBottomMenuPlugin
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.feed.video.VideoTab
import com.zentafen.club.presentation.feed.video.category.SharedVideoCategoryViewModel
import javax.inject.Inject
import nskobfuscated.adapter.VideoFeedAdapter
import nskobfuscated.article.ArticleListItem
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.category.CategorySelectionState
import nskobfuscated.extensions.applySpacing
import nskobfuscated.extensions.getResId
import nskobfuscated.extensions.orFalse
import nskobfuscated.extensions.orZero
import nskobfuscated.extensions.setRefreshListener
import nskobfuscated.extensions.setupDefaults
import nskobfuscated.extensions.showSnackbar
import nskobfuscated.feed.CollapseStateListener
import nskobfuscated.feed.FeedReloadListener
import nskobfuscated.loadstate.LoadStateFooterAdapter
import nskobfuscated.logging.Logger
import nskobfuscated.state.Resource
import nskobfuscated.viewmodel.viewModels

class VideoTypeFragment :
    BaseFragment(R.layout.fragment_video_type),
    CollapseStateListener {
        private val binding by viewBinding(FragmentVideoTypeBinding::bind)

        private val viewModel by viewModels<VideoTypeViewModel>()
        /**
         * Scoped to the feed_graph back stack entry, so every fragment in that graph shares one
         * interest selection instead of each keeping its own.
         */
        private val sharedCategoryViewModel by navGraphViewModels<SharedVideoCategoryViewModel>(
            R.id.feed_graph
        ) { viewModelFactory }

        /**
         * Read lazily on first use, after arguments are set; a missing or non-VideoTab argument
         * falls back to CLIPS.
         */
        private val tab by lazy { readVideoTab() }

        @Inject
        lateinit var videoAdapter: VideoFeedAdapter

        /**
         * Set only while attached, and only when the parent fragment implements the interface;
         * otherwise reloads notify nobody.
         */
        private var listener: FeedReloadListener? = null

        override fun onAttach(context: Context) {
            super.onAttach(context)
            (parentFragment as? FeedReloadListener)?.let { listener = it }
        }

        override fun onDetach() {
            super.onDetach()
            listener = null
        }

        override fun onCreateData() {
            with(viewModel) {
                clearFeed()
                // Before any interest state is published, an empty selection flagged false is
                // passed, so the first request never waits on the shared view model.
                getVideoList(
                    tab,
                    sharedCategoryViewModel.interestState.value ?: CategorySelectionState(emptyList(), false)
                )
                loadInterests()
            }
        }

        /**
         * CLIPS maps to VIDEO_VIDEO and any other tab to VIDEO_HIGHLIGHTS.
         */
        override val screenName: String
            get() = (if (tab == VideoTab.CLIPS) AppScreen.VIDEO_VIDEO else AppScreen.VIDEO_HIGHLIGHTS).screenName

        override fun initPlugins() {
            super.initPlugins()
            // Reselecting the current bottom menu item scrolls the list back to its first
            // position.
            addPlugin(ReselectBottomMenuPlugin { handleReselect() })
        }

        private fun handleReselect() = scrollToTop()

        fun applyArticleLikes(articleLikeEvent: SetArticleLikeUseCase.ArticleLikes) {
            videoAdapter.applyLikes(articleLikeEvent)
        }

        override fun initViews() {
            bindViewModel(viewModel)
            viewModel.feedStateFlow.observeLiveData { submitPagingData(it) }
            viewModel.videoListFlow.observeLiveData { onLoadState(it) }
            viewModel.nativeAdFlow.observeLiveData { onArticleAdState(it) }
            viewModel.articleLikesFlow.observeLiveData { onArticleLikeState(it) }
            // Every change to the shared selection is forwarded with this fragment's tab, so each
            // tab applies the same filter to its own list.
            sharedCategoryViewModel.interestState.observeLiveData { onCategoryFilter(it) }
            viewModel.settingsFlow.observeLiveData { onLoadedListState(it) }
        }

        override fun initFromArguments(savedInstanceState: Bundle?) {
            with(binding) {
                stateView.setRetryMethod { onRetry() }
                // A missing argument reads as false, so state views start uncollapsed;
                // onCollapseStateChanged updates this later.
                val isStoriesLoaded = arguments?.getBoolean(ARG_STORIES_LOADED).orFalse()
                stateView.collapseStatesToTop = isStoriesLoaded
                val toolbarHeight = resources.getDimensionPixelSize(requireContext().getResId(android.R.attr.actionBarSize))
                val tabsHeight = arguments?.getInt(ARG_TABS_HEIGHT).orZero()
                // The state view is offset by the toolbar plus the tabs; for example, an action
                // bar of 168 px and tabs of 120 px give 288 px, and missing tabs height counts as
                // 0.
                stateView.setupWithCollapsingAppBar(toolbarHeight + tabsHeight)
                swipeRefreshLayout.setRefreshListener { onRefresh() }
                setupRecyclerView()
            }
        }

        override fun onDestroyView() {
            // The injected adapter lives as long as the fragment, not the view. Detaching it and
            // removing the listener keeps a recreated view from adding a second load-state
            // listener. The bound reference compares equal to the one added in setupRecyclerView.
            binding.recyclerViewVideo.adapter = null
            videoAdapter.removeLoadStateListener(::onAdapterLoadState)
            super.onDestroyView()
        }

        override fun onCollapseStateChanged(isVisible: Boolean) {
            binding.stateView.collapseStatesToTop = isVisible
        }

        private fun setupRecyclerView() {
            with(binding) {
                // With no item animator, no animations run when pages are submitted or like state
                // changes an item.
                recyclerViewVideo.itemAnimator = null
                val recyclerView = recyclerViewVideo
                val adapter = videoAdapter
                // Every load-state change of the adapter is passed to the view model through
                // onAdapterLoadState.
                adapter.addLoadStateListener(::onAdapterLoadState)
                adapter.onArticleClick = ::onArticleClick
                adapter.onLikeToggle = ::onArticleLikeToggled
                adapter.onNextPage = ::onLoadNextPage
                // The footer shows the append load state, and its retry re-runs the failed page
                // load on the adapter.
                recyclerView.adapter = adapter.withLoadStateFooter(LoadStateFooterAdapter { retryAdapter() })
                // Spacing is applied only around children that are currently visible.
                recyclerView.applySpacing(
                    R.dimen.my_feed_recycler_spacing,
                    findVisibleView = ::isChildVisible
                )
                recyclerView.emptyView = emptyView
                recyclerView.setupDefaults()
            }
        }

        private fun onAdapterLoadState(state: CombinedLoadStates) {
            viewModel.postVideoListState(state)
        }

        private fun onArticleClick(article: NewsListItem) {
            viewModel.openArticle(article.id)
        }

        private fun onArticleLikeToggled(
            article: NewsListItem,
            enabled: Boolean
        ) {
            viewModel.setArticleLike(article.id, enabled)
        }

        private fun onLoadNextPage() {
            // Each next-page event asks for ads; the result returns through nativeAdFlow to
            // onArticleAdState.
            viewModel.loadAds()
        }

        private fun retryAdapter() {
            videoAdapter.retry()
        }

        private fun isChildVisible(
            view: RecyclerView,
            child: View
        ): Boolean = child.isVisible

        private fun readVideoTab(): VideoTab = arguments?.getSerializable(ARG_VIDEO_TAB) as? VideoTab ?: VideoTab.CLIPS

        private fun onRetry() {
            reloadFeed()
        }

        private fun onRefresh() {
            reloadFeed()
        }

        /**
         * Retry and pull-to-refresh both reload with the current interest selection, or an empty
         * unchanged one if none exists yet.
         */
        private fun reloadFeed() {
            viewModel.getVideoList(
                tab,
                sharedCategoryViewModel.interestState.value ?: CategorySelectionState(emptyList(), false)
            )
            listener?.onReloadRequested()
        }

        private fun scrollToTop() {
            binding.recyclerViewVideo.scrollToPosition(0)
        }

        private fun onCategoryFilter(it: CategorySelectionState) {
            viewModel.onCategoriesChanged(tab, it)
        }

        private fun submitPagingData(pagingData: PagingData<ArticleListItem>) {
            videoAdapter.submitData(lifecycle, pagingData)
        }

        private fun onLoadState(it: Resource<*>) {
            // Refresh is disabled while a load runs and re-enabled once it finishes. Loading also
            // scrolls to the top so a new list starts at its first item.
            binding.swipeRefreshLayout.isEnabled = it.isFinished
            when (it) {
                is Resource.Loading -> binding.recyclerViewVideo.scrollToPosition(0)
                is Resource.Error,
                is Resource.Success -> {
                }
            }
            binding.stateView.setStateFromResult(it)
        }

        private fun onArticleAdState(it: Resource<*>) {
            when (it) {
                is Resource.Error -> {
                    // An error without a throwable is wrapped as a new Throwable from its message,
                    // so the adapter always receives a failure result.
                    videoAdapter.postAdResult(Result.failure(it.throwable ?: Throwable(it.message)))
                    Logger.logError(it.throwable)
                }

                is Resource.Success -> {
                    videoAdapter.postAdResult(Result.success(it.data))
                }

                is Resource.Loading -> {}
            }
        }

        private fun onArticleLikeState(it: Resource<SetArticleLikeUseCase.ArticleLikes>) {
            val loading =
                when (it) {
                    is Resource.Loading -> true
                    else -> false
                }
            // While a like request is unfinished, the progress for that article is pushed to the
            // adapter so its item can show it.
            if (!it.isFinished) {
                it.data
                    ?.let { articleLikes ->
                        videoAdapter.updateLikeProgress(articleLikes.articleId, articleLikes.progress)
                    }
            }
            when (it) {
                is Resource.Success -> {
                    val articleLikes = it.data
                    // On success the new likes are applied; a per-article error message is logged
                    // and shown even though the request succeeded.
                    applyArticleLikes(articleLikes)
                    articleLikes.errorMessage?.let { message ->
                        Logger.logMessage(message)
                        showSnackbar(message)
                    }
                }

                is Resource.Error,
                is Resource.Loading -> Unit
            }
            // Because loading is true exactly for Resource.Loading, this branch shows the error
            // text only for a finished failed request.
            if (!loading) {
                when (it) {
                    is Resource.Error -> showSnackbar(it.errorInfo.message)
                    is Resource.Success -> Unit
                    is Resource.Loading -> Unit
                }
            }
        }

        /**
         * A successful settings load with at least one entry triggers a refetch only when a shared
         * selection exists and reports a change. An empty list, a missing selection or an
         * unchanged selection leaves the feed as it is.
         */
        private fun onLoadedListState(it: Resource<List<*>>) {
            when (it) {
                is Resource.Loading,
                is Resource.Error -> {}

                is Resource.Success -> {
                    val hasEntries = it.data.isNotEmpty()
                    val sharedCategories = sharedCategoryViewModel.interestState.value
                    if (hasEntries && sharedCategories != null && sharedCategories.isChanged()) {
                        viewModel.getVideoList(tab, sharedCategories)
                    }
                }
            }
        }

        /**
         * The argument keys are private here, so callers outside the class set these arguments
         * through newInstance.
         */
        companion object Factory {
            private const val ARG_STORIES_LOADED = "stories_loaded"
            private const val ARG_TABS_HEIGHT = "tabs_height"
            private const val ARG_VIDEO_TAB = "video_tab"

            fun newInstance(
                isStoriesLoaded: Boolean,
                tabsHeight: Int,
                videoTab: VideoTab
            ): VideoTypeFragment =
                VideoTypeFragment().apply {
                    // The tab is stored as a Serializable, matching the getSerializable read in
                    // readVideoTab.
                    arguments =
                        bundleOf(
                            ARG_STORIES_LOADED to isStoriesLoaded,
                            ARG_TABS_HEIGHT to tabsHeight,
                            ARG_VIDEO_TAB to videoTab
                        )
                }
        }
    }
