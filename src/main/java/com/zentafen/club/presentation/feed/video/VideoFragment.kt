package com.zentafen.club.presentation.feed.video

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.navGraphViewModels
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zentafen.club.R
import com.zentafen.club.databinding.FragmentVideoBinding
import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.feed.video.category.SharedVideoCategoryViewModel
import com.zentafen.club.presentation.feed.video.type.VideoTypeFragment
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.common.TeamsPagerAdapter
import nskobfuscated.extensions.disableOverscroll
import nskobfuscated.extensions.getRecyclerView
import nskobfuscated.listeners.CollapseAware
import nskobfuscated.listeners.ScrollToTopListener
import nskobfuscated.state.Resource
import nskobfuscated.video.VideoViewModel

class VideoFragment : BaseFragment(R.layout.fragment_video), CollapseAware, ScrollToTopListener {

    private val binding by viewBinding(VideoBindingFactory())

    private val viewModel by viewModels<VideoViewModel> { viewModelFactory }

    private val sharedViewModel: SharedVideoCategoryViewModel by navGraphViewModels(R.id.feed_graph) {
        viewModelFactory
    }

    /**
     * Analytics stays off for this screen, because storiesLoaded is never set to true in this
     * class.
     */
    override val isAnalyticsEnabled: Boolean
        get() = storiesLoaded

    private var storiesLoaded = false

    private var parentListener: ScrollToTopListener? = null
    private var tabLayoutMediator: TabLayoutMediator? = null
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null
    private var tabInitialized: Boolean = false

    override fun onCreateData() {
        viewModel.loadData()
    }

    override fun initViews() {
        bindViewModel(viewModel)

        observe(sharedViewModel.interestState) { interestState ->
            binding.settingsButton.setImageResource(
                if (interestState.selectedCategories.isEmpty() && !interestState.isInterestSelected) {
                    R.drawable.ic_app_settings
                } else {
                    R.drawable.ic_settings_dot
                }
            )
        }

        observe(viewModel.categoriesState) { state ->
            when (state) {
                is Resource.Error,
                is Resource.Loading -> Unit
                is Resource.PaymentResultTypes -> {
                    // Any non-empty category list resets the shared interest state as "has
                    // categories"; errors and loading leave it alone.
                    sharedViewModel.resetInterestState(state.data.isNotEmpty())
                }
            }
        }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        // The pager and tab listener must exist before the mediator is attached to them.
        setupViewPagerAndTabs()
        setupTabMediator()

        binding.settingsButton.setOnClickListener {
            // Indexes VideoTab by the view model's position, which stays valid while tab positions
            // follow the enum order.
            viewModel.onSettingsClick(VideoTab.values()[selectedTab])
        }
    }

    private fun setupViewPagerAndTabs() = with(binding) {
        viewPager.adapter = TeamsPagerAdapter(this@VideoFragment, VideoTab.values().size) { position ->
            VideoTypeFragment.newInstance(
                isStoriesLoaded = arguments?.getBoolean(STORIES_LOADED) ?: false,
                tabsHeight = tabs.height,
                videoTab = VideoTab.values()[position]
            )
        }

        val listener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Keeps the view model's tab in sync, so it survives view recreation and drives
                // the settings click.
                viewModel.selectTab(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        }
        tabSelectedListener = listener
        tabs.tabLayout.addOnTabSelectedListener(listener)
    }

    private fun setupTabMediator(): Unit = with(binding) {
        viewPager.getRecyclerView().disableOverscroll()

        // Matches the deep-link label from the arguments against each tab's deep-link string; no
        // match gives null.
        val selectedTab = VideoTab.values().firstOrNull {
            val deepLinkLabel = requireContext().getString(it.deeplLinkName)

            deepLinkLabel == arguments?.getString(SELECTED_TAB_LOADED)
        }?.ordinal

        // The tab from the arguments is applied only on the first setup
        val selectedTabPosition = if (tabInitialized || selectedTab == null) {
            // On later view recreations the view model's tab wins over the argument, so the user's
            // choice is kept.
            viewModel.selectedTab
        } else {
            selectedTab
        }

        // Jumps without animation so the start tab shows at once.
        viewPager.setCurrentItem(selectedTabPosition, false)
        tabInitialized = true

        // Tab titles come from VideoTab in ordinal order, matching the pager positions.
        TabLayoutMediator(tabs.tabLayout, viewPager) { tab, position ->
            tab.setText(VideoTab.values()[position].title)
        }.also {
            it.attach()
            tabLayoutMediator = it
        }
    }

    val selectedTab: Int
        get() = viewModel.selectedTab

    override fun onCollapseStateChanged(isVisible: Boolean) {
        // Passes the collapse state to every child page that handles it; others are skipped.
        childFragmentManager.fragments.forEach {
            if (it is CollapseAware) it.onCollapseStateChanged(isVisible)
        }
    }

    override fun onScrollToTop() {
        parentListener?.onScrollToTop()
    }

    fun dispatchArticleLikes(articleLikes: SetArticleLikeUseCase.ArticleLikes) {
        // Only VideoTypeFragment children get the likes; other children are ignored.
        childFragmentManager.fragments.forEach { fragment ->
            if (fragment is VideoTypeFragment) {
                fragment.applyArticleLikes(articleLikes)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (parentFragment as? ScrollToTopListener)?.let { parentListener = it }
    }

    override fun onDestroyView() {
        // Listener, mediator and adapter are released before super so the old view and pages are
        // not kept alive.
        tabSelectedListener?.let { binding.tabs.tabLayout.removeOnTabSelectedListener(it) }
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        binding.viewPager.adapter = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach to match onAttach and not hold the old parent.
        parentListener = null
    }

    companion object {
        private const val STORIES_LOADED = "stories_loaded"
        private const val SELECTED_TAB_LOADED = "video_category_selected_tab_loaded"

        /**
         * selectedTabTitle must equal a tab's deep-link string to preselect that tab.
         */
        fun newInstance(isStoriesLoaded: Boolean, selectedTabTitle: String) = VideoFragment().apply {
            arguments = bundleOf(
                STORIES_LOADED to isStoriesLoaded,
                SELECTED_TAB_LOADED to selectedTabTitle,
            )
        }
    }

    private class VideoBindingFactory : (BaseFragment) -> FragmentVideoBinding {
        override fun invoke(fragment: BaseFragment): FragmentVideoBinding =
            FragmentVideoBinding.bind(fragment.requireView())
    }
}
