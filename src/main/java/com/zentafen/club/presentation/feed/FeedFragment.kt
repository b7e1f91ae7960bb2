/*
 * Hosts the feed tab: a horizontal row of story cards above a pager of feed pages with tabs. The
 * stories load when the screen's data is created and again on reload, and the view model's story
 * list fills the adapter. A card click asks the view model to open the stories. The pager and its
 * tab mediator are built from the view binding and are torn down in onDestroyView before the view
 * goes away.
 */
package com.zentafen.club.presentation.feed

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayoutMediator
import com.zentafen.club.R
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.databinding.FragmentFeedBinding
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.feed.myfeed.MyFeedFragment
import com.zentafen.club.presentation.feed.video.VideoFragment
import nskobfuscated.common.TeamsPagerAdapter
import nskobfuscated.listeners.ScrollToTopListener
import nskobfuscated.parent.ParentListener
import nskobfuscated.state.Resource
import nskobfuscated.viewbinding.viewBinding

/**
 * The feed tab (start of feed_graph): the row of stories above the pages of the feed; a page's
 * reload reloads the stories too. A tab screen, so the bottom menu shows with it.
 */
class FeedFragment : BaseFragment(R.layout.fragment_feed), ParentListener, ScrollToTopListener {

    private val binding by viewBinding { fragment: BaseFragment -> FragmentFeedBinding.bind(fragment.requireView()) }

    private val viewModel by viewModels<FeedViewModel> { viewModelFactory }

    /**
     * Created with the fragment, not with the view, so stories already loaded survive a recreated
     * view; its item count tells each page whether stories are shown.
     */
    private val storiesAdapter = StoryPreviewAdapter { position -> viewModel.openStory(position) }

    private var tabLayoutMediator: TabLayoutMediator? = null

    /** The pages under the stories, in tab order: their titles and how each is made. */
    private val pages: List<Pair<Int, () -> Fragment>>
        get() = listOf(
            R.string.feed_tab_my_feed to { MyFeedFragment.newInstance(storiesAdapter.itemCount > 0, binding.tabLayoutFeed.height) },
            R.string.feed_tab_video to { VideoFragment.newInstance(storiesAdapter.itemCount > 0, "") },
        )

    override val screenName: String = AppScreen.NEWSLINE.screenName

    override val isParentEnabled: Boolean = true

    override fun onCreateData() {
        viewModel.loadStories()
    }

    override fun initViews() {
        bindViewModel(viewModel)
        observe(viewModel.stories) { state ->
            if (state is Resource.Success) storiesAdapter.items = state.data
        }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) = with(binding) {
        recyclerViewStories.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        recyclerViewStories.adapter = storiesAdapter
        // Takes the page list once, so the pager's page count, page factories and tab titles all
        // come from the same list.
        val pages = pages
        // A page is made only when the pager asks for it, so the story count and tab bar height it
        // receives are the ones at that moment.
        viewPagerFeed.adapter = TeamsPagerAdapter(this@FeedFragment, pages.size) { pages[it].second() }
        tabLayoutMediator = TabLayoutMediator(tabLayoutFeed, viewPagerFeed) { tab, position ->
            tab.setText(pages[position].first)
        }.also { it.attach() }
    }

    override fun onReload() {
        viewModel.loadStories()
    }

    override fun onScrollToTop() {
        binding.recyclerViewStories.scrollToPosition(0)
    }

    override fun onDestroyView() {
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        binding.viewPagerFeed.adapter = null
        super.onDestroyView()
    }
}
