package com.zentafen.club.presentation.sportsman

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.zentafen.club.R
import com.zentafen.club.data.model.PlayerInfoData
import com.zentafen.club.data.model.PlayerTabType
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.databinding.FragmentSportsmanBinding
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.sportsman.statistic.SportsmanStatisticFragment
import nskobfuscated.common.TeamsPagerAdapter
import nskobfuscated.extensions.loadImage
import nskobfuscated.state.Resource
import nskobfuscated.viewbinding.viewBinding

/**
 * The sportsman's screen (the nav graph's sportsmanFragment, argument playerId, optional tabId):
 * the photo, name and role, then the sportsman's tabs.
 */
class SportsmanFragment : BaseFragment(R.layout.fragment_sportsman) {

    override val screenName: String = AppScreen.PLAYER_START.screenName

    private val binding by viewBinding(FragmentSportsmanBinding::bind)
    private val viewModel by viewModels<SportsmanViewModel>()
    private val playerId by lazy { requireArguments().getString("playerId").orEmpty() }

    override fun onCreateData() {
        viewModel.selectedTab = requireArguments().getInt("tabId", viewModel.selectedTab)
        viewModel.loadPlayerInfo(playerId)
    }

    override fun initViews() {
        bindViewModel(viewModel)
        observeLiveData(viewModel.playerInfo, ::onPlayerInfo)
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        binding.stateViewFlipper.setRetryMethod { viewModel.loadPlayerInfo(playerId) }
        binding.imageViewClose.setOnClickListener { viewModel.emitDefaultCommand() }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.selectedTab = position
            }
        })
    }

    private fun onPlayerInfo(resource: Resource<PlayerInfoData>) {
        binding.stateViewFlipper.setStateFromResult(resource)
        if (resource !is Resource.Success || binding.viewPager.adapter != null) return
        val player = resource.data.player
        binding.textViewName.text = player.displayName
        binding.textViewRole.text = player.fullRole.orEmpty()
        binding.imageViewPhoto.loadImage(player.image, placeholder = R.drawable.ic_sportsman_avatar_placeholder)
        // the news, videos and calendar tabs are not in the build yet (README, part e)
        val tabs = resource.data.tabs.filter { it.type == PlayerTabType.STATISTICS }
        binding.viewPager.adapter = TeamsPagerAdapter(this, tabs.size) { SportsmanStatisticFragment.newInstance(playerId) }
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position -> tab.text = tabs[position].title }.attach()
        binding.viewPager.setCurrentItem(viewModel.selectedTab, false)
    }
}
