/*
 * Shows the sportsman's header and tab pager once the view model's player info loads, and keeps
 * the current tab in the view model so a reload or a recreated view returns to it. onCreateData
 * sets the starting tab from the arguments and starts the load. initFromArguments wires retry,
 * close and tab tracking, and onPlayerInfo builds the pager only on the first success. Tab pages
 * call back through ParentListener, and each call goes on to the view model.
 */
package com.zentafen.club.presentation.sportsman

import android.os.Bundle
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.zentafen.club.R
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.PlayerInfoData
import com.zentafen.club.data.model.PlayerTabType
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.databinding.FragmentSportsmanBinding
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.calendartab.CalendarTabFragment
import com.zentafen.club.presentation.newstab.NewsTabFragment
import com.zentafen.club.presentation.sportsman.statistic.SportsmanStatisticFragment
import com.zentafen.club.presentation.videostab.VideosTabFragment
import nskobfuscated.common.TeamsPagerAdapter
import nskobfuscated.extensions.loadImage
import nskobfuscated.listener.ParentListener
import nskobfuscated.state.Resource
import nskobfuscated.viewbinding.viewBinding

/**
 * The sportsman's screen (the nav graph's sportsmanFragment, argument playerId, optional tabId):
 * the photo, name and role, then the sportsman's tabs (statistics, news, videos, calendar), whose
 * items it opens.
 */
class SportsmanFragment : BaseFragment(R.layout.fragment_sportsman), ParentListener {

    override val screenName: String = AppScreen.PLAYER_START.screenName

    private val binding by viewBinding(FragmentSportsmanBinding::bind)
    private val viewModel by viewModels<SportsmanViewModel>()
    /**
     * A missing playerId becomes an empty string, which is still sent to the load and to the tab
     * pages.
     */
    private val playerId by lazy { requireArguments().getString("playerId").orEmpty() }

    override fun onCreateData() {
        // An explicit tabId replaces the kept tab; without it, the view model's value stays as it
        // is.
        viewModel.selectedTab = requireArguments().getInt("tabId", viewModel.selectedTab)
        viewModel.loadPlayerInfo(playerId)
    }

    override fun initViews() {
        bindViewModel(viewModel)
        observeLiveData(viewModel.playerInfo, ::onPlayerInfo)
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        // Retry loads the same player again.
        binding.stateViewFlipper.setRetryMethod { viewModel.loadPlayerInfo(playerId) }
        binding.imageViewClose.setOnClickListener { viewModel.emitDefaultCommand() }
        // Every page change, by swipe or by tab, is stored so that onPlayerInfo and reloadStack
        // reopen the same tab.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.selectedTab = position
            }
        })
    }

    private fun onPlayerInfo(resource: Resource<PlayerInfoData>) {
        binding.stateViewFlipper.setStateFromResult(resource)
        // Once the pager has an adapter, later successes, such as a retry, change only the state
        // view. The name, photo and tabs stay as first shown.
        if (resource !is Resource.Success || binding.viewPager.adapter != null) return
        val player = resource.data.player
        binding.textViewName.text = player.displayName
        binding.textViewRole.text = player.fullRole.orEmpty()
        binding.imageViewPhoto.loadImage(player.image, placeholder = R.drawable.ic_sportsman_avatar_placeholder)
        val tabs = resource.data.tabs
        // Pages are made per position from the loaded tab list, so the pager follows its order:
        // tabs [VIDEO, STATISTICS] put videos first.
        binding.viewPager.adapter = TeamsPagerAdapter(this, tabs.size) { position ->
            when (tabs[position].type) {
                PlayerTabType.STATISTICS -> SportsmanStatisticFragment.newInstance(playerId)
                PlayerTabType.ARTICLES -> NewsTabFragment.newInstance(AppScreen.ATHLETE_NEWS.screenName, sportsmanId = playerId)
                PlayerTabType.VIDEO -> VideosTabFragment.newInstance(playerId, analyticName = AppScreen.ATHLETE_VIDEO.screenName)
                    .apply { listenForLikeChanges(this@SportsmanFragment) }
                PlayerTabType.CALENDAR -> CalendarTabFragment.newInstance(playerId, analyticName = AppScreen.ATHLETE_SCHEDULE.screenName)
            }
        }
        // Titles come from the same list by position, so titles and pages stay aligned. attach
        // must run after the adapter is set, or TabLayoutMediator throws IllegalStateException.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position -> tab.text = tabs[position].title }.attach()
        // Jumps to the kept tab without animation. ViewPager2 clamps a value past the last tab to
        // the last one.
        binding.viewPager.setCurrentItem(viewModel.selectedTab, false)
    }

    /**
     * The listener is registered on parentFragmentManager under the request key, and a result is
     * delivered only once this fragment is at least STARTED.
     */
    override fun onAfterViewCreated() {
        // A successful sign-in (asked by a tab's like) opens the screen again at its tab; else the pending like is dropped
        setFragmentResultListener("auth_result_request_code") { _, result ->
            if (result.getBoolean("is_auth_success_key")) viewModel.reloadStack(playerId, viewModel.selectedTab)
            else viewModel.clearLikeData()
        }
    }

    /**
     * The ParentListener calls from the tab pages each go straight to the view model.
     */
    override fun openArticle(articleId: String) = viewModel.openArticle(articleId)

    override fun openBroadcast(broadcast: ListPpv) = viewModel.openBroadcast(broadcast)

    override fun openMatch(matchId: String) = viewModel.openMatch(matchId)

    override fun openTournament(tournamentId: Int, tourId: String?) = viewModel.openTournamentTour(tournamentId, tourId)

    override fun openAuth(target: AuthDialogTarget) = viewModel.openAuthDialog(target)
}
