package com.zentafen.club.presentation.feed

import android.os.Bundle
import com.zentafen.club.R
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.presentation.base.BaseFragment

/**
 * The feed tab (start of feed_graph): a tab screen, so the bottom menu shows with it. Its pages
 * (my feed, video, broadcasts) come with the feed part.
 */
class FeedFragment : BaseFragment(R.layout.fragment_feed) {

    override val screenName: String = AppScreen.NEWSLINE.screenName

    override val isParentEnabled: Boolean = true

    override fun onCreateData() = Unit

    override fun initViews() = Unit

    override fun initFromArguments(savedInstanceState: Bundle?) = Unit
}
