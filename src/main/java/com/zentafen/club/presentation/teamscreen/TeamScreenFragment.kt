/*
 * Shows one team's screen: a collapsing header with a background, logo and team info, above a
 * pager of tabs built from the loaded data. onCreateData asks the view model to load the team
 * whose id comes from the navigation arguments. Each resource emitted by teamInfo drives the state
 * flipper, and each success binds the header and rebuilds the pager adapter and tab mediator from
 * the tab list. Page changes are written back to the view model, so a successful auth result can
 * reload the stack at the page the user was on. The mediator, adapter and app bar listener are
 * created per view and released in onDestroyView.
 */
package com.zentafen.club.presentation.teamscreen

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zentafen.club.R
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.TeamInfo
import com.zentafen.club.data.model.TeamScreenInfo
import com.zentafen.club.data.model.TeamTabType
import com.zentafen.club.data.model.TeamTabs
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.calendartab.CalendarTabFragment
import com.zentafen.club.presentation.newstab.NewsTabFragment
import com.zentafen.club.presentation.videostab.VideosTabFragment
import com.zentafen.club.presentation.teamscreen.composition.TeamCompositionFragment
import com.zentafen.club.presentation.teamscreen.statistic.TeamScreenStatisticFragment
import kotlin.math.abs
import kotlin.math.min
import nskobfuscated.viewmodel.FragmentFactoryProducer
import nskobfuscated.viewmodel.FragmentStoreOwnerProducer
import nskobfuscated.common.TeamsPagerAdapter
import nskobfuscated.databinding.FragmentTeamScreenBinding
import nskobfuscated.databinding.IncludeTeamInfoBinding
import nskobfuscated.extensions.applyInsets
import nskobfuscated.extensions.isNightMode
import nskobfuscated.extensions.loadImage
import nskobfuscated.extensions.setDpMargin
import androidx.core.view.updatePadding
import nskobfuscated.theme.ThemeUtils
import nskobfuscated.listener.ParentListener
import nskobfuscated.navargs.TeamScreenFragmentArgs
import nskobfuscated.state.Resource
import nskobfuscated.viewbinding.viewBinding

/**
 * Also serves as the ParentListener for child tabs, and forwards each of their navigation requests
 * unchanged to the view model.
 */
class TeamScreenFragment :
    BaseFragment(R.layout.fragment_team_screen),
    ParentListener {

    override val screenName: String = AppScreen.TEAM_START.screenName

    override val isAnalyticsEnabled: Boolean
        get() = isAuthorized

    /**
     * Stays false until the first successful load, so parent callbacks are disabled while the
     * screen is loading or showing an error.
     */
    override val isParentEnabled: Boolean
        get() = hasLoaded

    private val binding: FragmentTeamScreenBinding by viewBinding(FragmentTeamScreenBinding::bind)
    private val navArgs by navArgs<TeamScreenFragmentArgs>()
    private val viewModel by createViewModelLazy(
        TeamScreenViewModel::class,
        FragmentStoreOwnerProducer(this),
        factoryProducer = FragmentFactoryProducer(this)
    )

    /**
     * Set on the first Success and never cleared in this class, so it stays true through later
     * retries and reloads.
     */
    private var hasLoaded = false
    private var isAuthorized = false

    // Whether the initial tab from the arguments has already been applied
    private var isPagerAttached = false
    // Detached in onDestroyView
    private var tabMediator: TabLayoutMediator? = null

    companion object {
        /**
         * The app bar listener compares the toolbar alpha exactly against these two bounds, so
         * only the fully expanded and fully collapsed positions switch the background.
         */
        private const val ALPHA_ZERO = 0f
        private const val ALPHA_MAX = 1f
    }

    /**
     * Kept so that onDestroyView can remove this same listener instance from the app bar.
     */
    private var appBarLayoutOffsetChangedListener: AppBarLayout.OnOffsetChangedListener? = null

    /**
     * Every value the view model emits through teamInfo is handled by onStateChanged.
     */
    override fun initViews() {
        with(viewModel) {
            bindViewModel(this)
            observeLiveData(teamInfo, ::onStateChanged)
        }
    }

    /**
     * Inside with(binding) these calls resolve to the binding extensions below. They wire the
     * clicks, the page callback and the app bar listener, in that order.
     */
    override fun initFromArguments(savedInstanceState: Bundle?) {
        with(binding) {
            initViews()
            setupPageCallback()
            setupAppBarListener()
        }
    }

    /**
     * Detaches the mediator before clearing the adapter and removes the offset listener, so the
     * app bar and pager stop calling into this fragment once its view is gone.
     */
    override fun onDestroyView() {
        tabMediator?.detach()
        tabMediator = null
        binding.tabsTeamScreen.clear()
        binding.viewPagerTeamScreen.adapter = null
        binding.appBarLayout.removeOnOffsetChangedListener(appBarLayoutOffsetChangedListener)
        appBarLayoutOffsetChangedListener = null
        super.onDestroyView()
    }

    /**
     * Retry reloads the same team. All four close buttons, including the two inside the flipper's
     * error and loading states, lead to the same close handler.
     */
    private fun FragmentTeamScreenBinding.initViews() {
        stateViewFlipper.setRetryMethod(::onRetryClicked)
        stateViewFlipper.applyInsets { insets ->
            val bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        }
        listOf<View>(
            imageViewClose,
            imageViewLoadingClose,
            stateViewFlipper.findViewById(R.id.imageViewPlayerErrorClose),
            stateViewFlipper.findViewById(R.id.imageViewPlayerLoadingClose),
        ).forEach { view -> view.setOnClickListener(::onCloseClicked) }
    }

    private fun FragmentTeamScreenBinding.setupPageCallback() {
        viewPagerTeamScreen.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                // The stored position is the one the auth result listener passes to reloadStack.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    viewModel.currentPosition = position
                }
            }
        )
    }

    private fun FragmentTeamScreenBinding.setupAppBarListener() {
        // Coverage is the collapse distance divided by the background image height, capped at 1.
        // For example, with a 600 px image an offset of -150 gives alpha 0.25, and an offset of
        // -900 gives 1.
        val listener = AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val coveringWithImage = min(
                abs(verticalOffset).toFloat() / imageViewTeamScreenBackground.height.toFloat(),
                ALPHA_MAX
            )
            toolbarTeamScreen.alpha = coveringWithImage

            val isNight = context?.isNightMode() ?: false
            // Intermediate values match neither branch, so the background and status bar keep
            // whatever state the last bound position set. In night mode the collapsed end changes
            // nothing.
            when (coveringWithImage) {
                ALPHA_ZERO -> {
                    stateViewFlipper.setBackgroundResource(ThemeUtils.resolveResourceId(requireContext(), R.attr.colorOnBackground))
                    statusBarPlugin?.setLightMode(true)
                }

                ALPHA_MAX -> if (!isNight) {
                    stateViewFlipper.background = null
                    statusBarPlugin?.setLightMode(false)
                }
            }
        }
        appBarLayoutOffsetChangedListener = listener
        appBarLayout.addOnOffsetChangedListener(listener)
    }

    /**
     * The clicked view is ignored; every close button sends the view model's default command.
     */
    private fun onCloseClicked(view: View) {
        viewModel.emitDefaultCommand()
    }

    private fun onRetryClicked() {
        viewModel.loadTeam(navArgs.teamId)
    }

    /**
     * Loading and Empty are shown by the flipper alone. Every Success binds the header again and
     * rebuilds the tabs.
     */
    private fun onStateChanged(resource: Resource<TeamScreenInfo>) {
        with(binding) {
            stateViewFlipper.setStateFromResult(resource)
            when (resource) {
                is Resource.Loading,
                is Resource.Empty -> Unit
                is Resource.Success -> {
                    val team = resource.data
                    hasLoaded = true
                    bindTeamScreen(team)
                    setupTabs(team.tabs)
                }
            }
        }
    }

    /**
     * The logo is hidden when its URL is null or blank, or when loading it fails. The info block
     * is shown only if at least one of country name, city or coach name exists.
     */
    private fun FragmentTeamScreenBinding.bindTeamScreen(team: TeamScreenInfo) {
        imageViewTeamScreenBackground.loadImage(
            team.background,
            placeholder = R.drawable.ic_player_error
        )
        toolbarTeamScreen.title = team.team.title
        val logo = team.team.logoUrl
        if (!logo.isNullOrBlank()) {
            imageViewLogo.loadImage(logo, onError = { imageViewLogo.isVisible = false })
        } else imageViewLogo.isVisible = false
        textViewTeamName.text = team.team.title
        // These are the same checks bindTeamInfo applies to each of its groups, so a visible info
        // block always contains at least one visible group.
        val showGroupTeamInfo = team.team.country?.name != null ||
            team.team.city != null ||
            team.team.coach?.person?.name != null

        if (showGroupTeamInfo) {
            teamInfo.constraintLayoutTeamInfo.isVisible = true
            teamInfo.bindTeamInfo(team.team)
        } else teamInfo.constraintLayoutTeamInfo.isVisible = false
    }

    /**
     * The location text joins only the non-null parts. Country "A" with city "B" gives "A, B", and
     * country "A" with no city gives "A". Hiding either group sets the divider margin to zero.
     */
    private fun IncludeTeamInfoBinding.bindTeamInfo(team: TeamInfo) {
        if (team.country?.name != null || team.city != null) {
            groupCountry.isVisible = true
            imageViewCountryLogo.loadImage(
                team.country?.flagUrl,
                placeholder = R.drawable.ic_no_logo
            )
            textViewCountry.text = listOfNotNull(team.country?.name, team.city).joinToString(", ")
        } else {
            groupCountry.isVisible = false
            dividerView.setDpMargin(0)
        }
        if (team.coach?.person?.name != null) {
            groupCoach.isVisible = true
            imageViewCoachLogo.loadImage(
                team.coach?.person?.photoUrl,
                placeholder = R.drawable.ic_sportsman_avatar_placeholder
            )
            // When the coach's role is null or blank, a generic coach hint string is shown in its
            // place.
            textViewCoachTitle.text = team.coach?.fullRole.takeIf { !it.isNullOrBlank() }
                ?: getString(R.string.team_screen_coach_hint)
            textViewCoachName.text = team.coach?.person?.name
        } else {
            groupCoach.isVisible = false
            dividerView.setDpMargin(0)
        }
    }

    /**
     * A new adapter is built for each success. The old mediator is detached before the adapter is
     * swapped, and then a new one is attached, so the tab labels and the pages both come from the
     * same tabs list captured by both lambdas.
     */
    private fun FragmentTeamScreenBinding.setupTabs(tabs: List<TeamTabs>) {
        val adapter = TeamsPagerAdapter(this@TeamScreenFragment, tabs.size) { position ->
            createTabFragment(tabs, position)
        }
        tabMediator?.detach()
        viewPagerTeamScreen.adapter = adapter
        tabMediator = TabLayoutMediator(tabsTeamScreen.tabLayout, viewPagerTeamScreen) { tab, position ->
            configureTab(tabs, tab, position)
        }.also(TabLayoutMediator::attach)

        // Pad the toolbar by the tab bar's height once it is laid out
        tabsTeamScreen.post {
            // This runs in a post so that the tab bar has been laid out and its height is known.
            toolbarTeamScreen.updatePadding(
                bottom = tabsTeamScreen.height
            )
        }

        // Apply the initial tab from the arguments only once, after the pager is in the window
        if (!isPagerAttached) {
            // The initial tab is applied only once across reloads. A tabPosition of -1 means no
            // tab was requested, and the pager keeps its current page.
            val pager = viewPagerTeamScreen
            if (pager.isAttachedToWindow) {
                // already attached — set the initial tab now
                if (navArgs.tabPosition != -1) {
                    viewPagerTeamScreen.setCurrentItem(navArgs.tabPosition, false)
                }
                isPagerAttached = true
            } else {
                // wait until attached
                pager.addOnAttachStateChangeListener(
                    object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {
                            // The listener removes itself first, so the initial tab is set at most
                            // once, on the first attach.
                            pager.removeOnAttachStateChangeListener(this)
                            if (navArgs.tabPosition != -1) {
                                viewPagerTeamScreen.setCurrentItem(navArgs.tabPosition, false)
                            }
                            isPagerAttached = true
                        }

                        override fun onViewDetachedFromWindow(v: View) = Unit
                    }
                )
            }
        }
    }

    /**
     * The adapter's item count equals tabs.size, so position always indexes this list. Every tab
     * receives the team id, and the video tab also reports like changes to this fragment. Any
     * other type throws IllegalStateException.
     */
    private fun createTabFragment(
        tabs: List<TeamTabs>,
        position: Int
    ): Fragment {
        return when (val type = tabs[position].type) {
            TeamTabType.STRUCTURE -> {
                TeamCompositionFragment.newInstance(navArgs.teamId)
            }

            TeamTabType.VIDEO -> {
                VideosTabFragment.newInstance(
                    teamId = navArgs.teamId,
                    analyticName = AppScreen.TEAM_VIDEO.screenName
                ).apply { listenForLikeChanges(this@TeamScreenFragment) }
            }

            TeamTabType.ARTICLES -> {
                NewsTabFragment.newInstance(
                    teamId = navArgs.teamId,
                    analyticName = AppScreen.TEAM_NEWS.screenName
                )
            }

            TeamTabType.CALENDAR -> {
                CalendarTabFragment.newInstance(
                    teamId = navArgs.teamId,
                    analyticName = AppScreen.TEAM_SCHEDULE.screenName
                )
            }

            TeamTabType.STATISTICS -> {
                TeamScreenStatisticFragment.newInstance(navArgs.teamId)
            }

            else -> error("no page for the tab $type")
        }
    }

    /**
     * Labels come from the same list as the pages, so each tab title matches the fragment at its
     * position.
     */
    private fun configureTab(tabs: List<TeamTabs>, tab: TabLayout.Tab, position: Int) {
        tab.setText(tabs[position].title)
    }

    /**
     * The request key and the result key must match the ones used by the auth dialog. On success
     * the stack is reloaded at the current page; otherwise the pending like data is cleared.
     */
    override fun onAfterViewCreated() {
        setFragmentResultListener("auth_result_request_code") { _, result ->
            if (result.getBoolean("is_auth_success_key")) {
                viewModel.reloadStack(navArgs.teamId, viewModel.currentPosition)
            } else {
                viewModel.clearLikeData()
            }
        }
    }

    /**
     * The first load uses the team id from the navigation arguments, which is the same id used by
     * retries and auth reloads.
     */
    override fun onCreateData() {
        viewModel.loadTeam(navArgs.teamId)
    }

    override fun openArticle(articleId: String) {
        viewModel.openArticle(articleId)
    }

    override fun openBroadcast(broadcast: ListPpv) {
        viewModel.openBroadcast(broadcast)
    }

    override fun openMatch(matchId: String) {
        viewModel.openMatch(matchId)
    }

    override fun openTournament(tournamentId: Int, tourId: String?) {
        viewModel.openTournament(tournamentId, tourId)
    }

    override fun openAuth(target: AuthDialogTarget) {
        viewModel.openAuth(target)
    }
}
