/*
 * Shows one tournament as a toolbar title over a pager of tabs. onCreateData asks the view model
 * to load the tournament whose id comes from the arguments. initViews feeds each screen state to
 * the state view, and once a result carries data, showTournament builds the pager and its tab
 * titles a single time. initFromArguments wires the toolbar, the retry action and three
 * fragment-result listeners. Those listeners forward outcomes to whichever child tab fragments
 * childFragmentManager holds at that moment. tabPosition follows the selected page, and the cached
 * tournament backs getSportId.
 */
package com.zentafen.club.presentation.tournament

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.zentafen.club.R
import com.zentafen.club.data.model.Tournament
import com.zentafen.club.data.model.TournamentKind
import com.zentafen.club.data.model.TournamentTab
import com.zentafen.club.data.model.TournamentTabType
import com.zentafen.club.data.model.TournamentTourItem
import com.zentafen.club.databinding.FragmentTournamentBinding
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.tournament.game.TournamentGameFragment
import com.zentafen.club.presentation.tournament.olympiad.broadcasts.OlympiadBroadcastsFragment
import com.zentafen.club.presentation.tournament.olympiad.medals.OlympiadMedalsFragment
import com.zentafen.club.presentation.tournament.olympiad.results.OlympiadResultsFragment
import com.zentafen.club.presentation.tournament.olympiad.schedule.OlympiadScheduleFragment
import com.zentafen.club.presentation.tournament.results.TournamentLeadershipResultsFragment
import com.zentafen.club.presentation.tournament.selectdiscipline.SelectDisciplineBottomDialogFragment
import com.zentafen.club.presentation.tournament.statistics.TournamentStatisticsFragment
import com.zentafen.club.presentation.tournament.table.TournamentTableFragment
import nskobfuscated.navigation.TournamentDestinations
import nskobfuscated.state.Resource
import nskobfuscated.viewbinding.viewBinding

/** The tournament screen the tournament list and the sport tab open: its name and one tab a part of it. */
class TournamentFragment : BaseFragment(R.layout.fragment_tournament) {

    /**
     * The binding is built from requireView(), so it can only be read while the fragment's view
     * exists.
     */
    private val binding by viewBinding { fragment -> FragmentTournamentBinding.bind(fragment.requireView()) }

    private val viewModel: TournamentViewModel by viewModels()

    /**
     * requireArguments() throws when the fragment has no arguments, and getInt gives 0 when the
     * key is absent.
     */
    private val tournamentId by lazy { requireArguments().getInt(TournamentDestinations.TOURNAMENT_ID) }
    /**
     * This is null when there are no arguments or no tour id; it is passed on to the games and
     * leaders tabs.
     */
    private val tourId by lazy { arguments?.getString(TournamentDestinations.TOUR_ID) }

    /**
     * Set by showTournament, so it stays null until the first result with data.
     */
    private var tournament: Tournament? = null

    /** The selected tab, read by the tabs that keep their own position (the olympiad's medals). */
    var tabPosition: Int = 0
        private set

    /**
     * Returns 0 while the tournament has not loaded or when it has no sport.
     */
    fun getSportId(): Int = tournament?.sport?.id ?: 0

    fun getPrimaryColor(): Int = requireContext().getColor(R.color.phone_primary)

    /**
     * The same load call is reused by the state view's retry action.
     */
    override fun onCreateData() {
        viewModel.load(tournamentId)
    }

    override fun initViews() {
        bindViewModel(viewModel)
        // Every emission updates the state view, but only a Resource.PaymentResultTypes result
        // carries data to build the tabs.
        observeLiveData(viewModel.screen) { result ->
            binding.stateView.setStateFromResult(result)
            if (result is Resource.PaymentResultTypes) showTournament(result.data)
        }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener { viewModel.back() }
        binding.stateView.setRetryMethod { viewModel.load(tournamentId) }
        // the subscriptions dialog's outcome (opened from the games tab) makes that tab ask again what the user holds
        setFragmentResultListener("subscription_result_success_req") { _, bundle ->
            gamesTab()?.onPurchaseResult(null, bundle.getBoolean("subscription_success_key"))
        }
        // The pending outcome passes the Int and null, while the success outcome passes null and
        // the Boolean; missing keys read as 0 and false.
        setFragmentResultListener("subscription_result_pending_req") { _, bundle ->
            gamesTab()?.onPurchaseResult(bundle.getInt("subscription_pending_key"), null)
        }
        // the discipline sheet's choice goes to the leaders tab that opened it
        setFragmentResultListener(SelectDisciplineBottomDialogFragment.REQUEST_KEY) { _, bundle ->
            val discipline = BundleCompat.getParcelable(bundle, SelectDisciplineBottomDialogFragment.RESULT_KEY, TournamentTourItem::class.java)
            // Every leaders tab currently attached gets the discipline; a bundle without the
            // parcel does nothing.
            childFragmentManager.fragments.filterIsInstance<TournamentLeadershipResultsFragment>().forEach { tab -> discipline?.let(tab::selectDiscipline) }
        }
        // Keeps tabPosition equal to the pager's selected page, which starts at 0.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                tabPosition = position
            }
        })
    }

    /**
     * Finds the first attached games tab, or null when the pager has not created it, in which case
     * the purchase outcome is dropped.
     */
    private fun gamesTab() = childFragmentManager.fragments.firstNotNullOfOrNull { it as? TournamentGameFragment }

    private fun showTournament(screen: TournamentViewModel.TournamentScreen) {
        // Tabs are built only once, so later emissions, such as a reload after retry, never
        // rebuild them.
        if (binding.viewPager.adapter != null) return
        tournament = screen.tournament
        binding.toolbar.title = screen.tournament.name
        // Tab types that have no fragment are dropped, so pages and titles share one index. For
        // example, tabs [TOURNAMENT, an unmapped type, GAME] give two pages. Each check creates a
        // fragment that is then thrown away.
        val tabs = screen.tabs.filter { tabFragment(it.type, screen.tournament) != null }
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = tabs.size
            // The !! holds because every type left in tabs mapped to a fragment; each call creates
            // a new instance.
            override fun createFragment(position: Int) = tabFragment(tabs[position].type, screen.tournament)!!
        }
        // Titles come from the same filtered list, so a tab's title always matches its page.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position -> tab.text = tabs[position].title }.attach()
    }

    /**
     * Maps a tab type to a new fragment, or null for types with no screen. The table tab also
     * learns whether the tournament is a TEAM one.
     */
    private fun tabFragment(type: TournamentTabType, tournament: Tournament): Fragment? = when (type) {
        TournamentTabType.TOURNAMENT -> TournamentTableFragment.newInstance(tournament.id, tournament.name, tournament.kind == TournamentKind.TEAM)
        TournamentTabType.STATISTICS -> TournamentStatisticsFragment.newInstance(tournament.id, tournament.name)
        TournamentTabType.GAME -> TournamentGameFragment.newInstance(tournament.id, tournament.name, tourId)
        TournamentTabType.RESULTS -> OlympiadResultsFragment.create(tournament.id)
        TournamentTabType.LEADERSHIP_RESULTS -> TournamentLeadershipResultsFragment.newInstance(tournament.id, tournament.name, null, tourId, null)
        TournamentTabType.MEDALS -> OlympiadMedalsFragment.create(tournament.id)
        TournamentTabType.SCHEDULE -> OlympiadScheduleFragment.newInstance(tournament.id)
        TournamentTabType.PPV -> OlympiadBroadcastsFragment.newInstance(tournament.id)
        else -> null
    }
}
