/*
 * Shows a tournament's tours and their matches in one RecyclerView made of a tour-info adapter, a
 * hide toggle adapter and a match adapter joined in a ConcatAdapter. onCreateData asks the view
 * model for tours and the user, and choosing a tour in the info adapter asks it for that tour's
 * games. initViews observes the tours, games, user, purchase and visibility LiveData and feeds the
 * results into the adapters. The hide and match sections are in the list only after a success
 * result, so loading and error states show just the info section. A selected pay-per-view goes
 * through buyPpv to a purchase dialog held by the info adapter, then back through
 * onPurchaseResult.
 */
package com.zentafen.club.presentation.tournament.game

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import com.zentafen.club.R
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.databinding.FragmentTournamentGameBinding
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.utils.hideadapter.HideItemsType
import javax.inject.Inject
import androidx.core.os.bundleOf
import nskobfuscated.extensions.addSpacing
import nskobfuscated.browser.ExternalBrowser
import nskobfuscated.extensions.applyDefaultSettings
import nskobfuscated.extensions.showError
import nskobfuscated.extensions.showSnackbar
import nskobfuscated.hideadapter.HideAdapter
import nskobfuscated.matches.GameInfoAdapter
import nskobfuscated.matches.MatchAdapter
import nskobfuscated.matches.PurchaseDialogData
import nskobfuscated.ppv.BuyPpvInfoWrapper
import nskobfuscated.reminder.ToggleReminderUseCase
import nskobfuscated.state.Resource
import nskobfuscated.viewbinding.fragmentViewBinding

/**
 * Фрагмент поединков турнира
 */
class TournamentGameFragment : BaseFragment(R.layout.fragment_tournament_game) {
    /**
     * Bound through requireView, so it is only usable while the fragment's view exists.
     */
    private val binding by fragmentViewBinding { fragment -> FragmentTournamentGameBinding.bind(fragment.requireView()) }
    private val viewModel by viewModels<TournamentGameViewModel>()

    /**
     * The injected adapters can outlive a view; onDestroyView detaches them from the list but
     * keeps the instances.
     */
    @Inject
    lateinit var gameInfoAdapter: GameInfoAdapter

    @Inject
    lateinit var matchAdapter: MatchAdapter

    @Inject
    lateinit var hideAdapter: HideAdapter

    // Объединяет адаптеры информации о турах, скрытия и матчей
    private var concatAdapter: ConcatAdapter? = null

    /**
     * Nullable, since the view model's tour id is checked with ?: before it is used.
     */
    val selectedTourId get() = viewModel.tourId
    /**
     * May be null; it is used only when the view model has no tour id of its own.
     */
    private val tourId by lazy { arguments?.getString("tour_id") }
    /**
     * requireNotNull fails only when the fragment has no arguments bundle, and newInstance always
     * sets one.
     */
    private val tournamentId by lazy { requireNotNull(arguments?.getInt("tournament_id")) }
    /**
     * A missing name becomes an empty string, so screenName still builds.
     */
    private val tournamentName by lazy { requireNotNull(arguments).getString("tournament_name").orEmpty() }

    /**
     * For the name Cup this gives the tournament screen name, then _Cup_, then the games tale
     * screen name.
     */
    override val screenName get() = AppScreen.TOURNAMENT.screenName +
                "_" + tournamentName +
                "_" + AppScreen.TOURNAMENT_GAMES_TALE.screenName

    override fun initFromArguments(savedInstanceState: Bundle?) {
        // Puts the info section first, then the hide toggle, then the matches; updateAdapters
        // later removes and re-adds the last two.
        concatAdapter = ConcatAdapter(gameInfoAdapter, hideAdapter, matchAdapter)

        // Picking a tour reloads its games and jumps to the top, so the new list is not shown from
        // the old scroll offset.
        gameInfoAdapter.setOnTourSelected { id ->
            viewModel.setGameTourSelected(tournamentId, id)
            binding.recyclerViewMatch.scrollToPosition(0)
        }
        // A null tour id means no tour could be chosen, so the tours and the user are loaded again
        // from scratch.
        gameInfoAdapter.setOnTourIdChanged { tourId ->
            if (tourId != null) {
                viewModel.setGameTourSelected(tournamentId, tourId)
            } else {
                onCreateData()
            }
        }

        hideAdapter.setItemType(HideItemsType.MATCH)
        // The toggle only reports to the view model, and the visibility observer decides whether
        // the toggle is shown.
        hideAdapter.setOnHideToggled { isHide ->
            viewModel.updateVisibility(isHide)
        }

        // Retry reloads only the tours; games follow once a tour is selected.
        binding.stateView.setRetryMethod { viewModel.loadTours(tournamentId) }

        // Runs after concatAdapter is created, because setupMatchList sets it as the list adapter.
        setupMatchList()
    }

    override fun onCreateData() {
        viewModel.run {
            loadTours(tournamentId)
            loadUser()
        }
    }

    override fun initViews() = with(viewModel) {
        bindViewModel(this)
        // The state view gets every tours result, including loading and empty, before the early
        // return.
        observeLiveData(tours) { result ->
            binding.stateView.setStateFromResult(result)
            if (result is Resource.Loading || result is Resource.Empty) return@observeLiveData
            when (result) {
                is Resource.Empty -> {}
                is Resource.Loading -> {}
                is Resource.Success -> {
                    val tourList = result.data.tours
                    if (tourList.isNotEmpty()) {
                        // The view model's tour id beats the argument, so after the user picks
                        // tour 5 a reload stays on 5.
                        val tourIdCurrentOrPassed = this.tourId ?: this@TournamentGameFragment.tourId
                        // takeUnless passes null when the id matches the current selection, e.g.
                        // selection 3 and id 3 give null, but id 4 gives 4.
                        gameInfoAdapter.setTours(tourList, tourIdCurrentOrPassed.takeUnless { it == gameInfoAdapter.tourState.selectedId })
                    } else {
                        // Туров нет: задаём верхний отступ списка
                        binding.recyclerViewMatch.setPadding(
                            binding.recyclerViewMatch.paddingLeft,
                            resources.getDimensionPixelSize(R.dimen.padding_8),
                            binding.recyclerViewMatch.paddingRight,
                            binding.recyclerViewMatch.paddingBottom
                        )
                    }
                }
            }
        }
        observeLiveData(games) { result ->
            binding.recyclerViewMatch.post {
                // A post made while the list was off screen runs when it comes back: by then newer games may have come
                if (result !is Resource.Success<*> && result === games.value) {
                    // Only non-success results go through this post, and only while they are still
                    // current; success is handled right away below.
                    updateAdapters(result)
                }
            }
            if (result is Resource.Loading || result is Resource.Empty) return@observeLiveData
            when (result) {
                is Resource.Empty -> {}
                is Resource.Loading -> {}
                is Resource.Success -> {
                    val ppvList = result.data
                    // With a pay-per-view selected, new games start its purchase check again
                    // instead of clearing the dialog.
                    if (selectedPpv != null) {
                        viewModel.buyPpv(selectedPpv!!)
                    } else {
                        // With nothing selected, the dialog is reset without a continue button and
                        // the hide and match sections come back.
                        gameInfoAdapter.setPurchaseDialogData(PurchaseDialogData(showContinue = false))
                        updateAdapters(result)
                    }
                    // The match list is submitted on every success, whichever branch ran above.
                    matchAdapter.submitList(ppvList)
                }
            }
        }
        observeLiveData(user) { resource ->
            if (resource is Resource.Loading || resource is Resource.Empty) return@observeLiveData
            when (resource) {
                is Resource.Empty -> {}
                is Resource.Loading -> {}
                is Resource.Success<User?> -> {
                    // A null user counts as not hiding results.
                    matchAdapter.setHideResults(resource.data?.hideResults == true)
                    // Rebinds every row so the new flag shows, even though the items themselves
                    // did not change.
                    matchAdapter.notifyItemRangeChanged(0, matchAdapter.itemCount)
                }
            }
        }
        observeLiveData(purchase) { result ->
            val isLoading = (result is Resource.Loading)
            when (result) {
                is Resource.Loading -> {
                    // The purchase spinner appears only when no data is shown, so a loaded list is
                    // not covered by it.
                    if (!binding.stateView.isData) {
                        binding.stateView.setStateFromResult(result)
                    }
                }
                is Resource.Empty, is Resource.Success -> {}
            }
            if (!isLoading && result !is Resource.Empty) {
                when (result) {
                    is Resource.Success<BuyPpvInfoWrapper> -> {
                        val data = result.data
                        // A successful purchase check opens the dialog and puts the hide and match
                        // sections back.
                        showPurchaseDialog(data)
                        updateAdapters(result)
                    }

                    is Resource.Loading, is Resource.Empty -> {}
                }
            }
            if (!isLoading) {
                when (result) {
                    is Resource.Empty -> {
                        result.error
                        // An empty purchase result is shown as the state view's error, and its
                        // retry runs buyPpv again for the selected pay-per-view, if there is one.
                        binding.stateView.setStateFromResult(result)
                        binding.stateView.setRetryMethod {
                            selectedPpv?.let(viewModel::buyPpv)
                        }
                    }

                    is Resource.Loading, is Resource.Success -> {}
                }
            }
        }
        // A null visibility hides the toggle section.
        observeLiveData(visibility) { hideAdapter.setHidden(it == null) }
    }

    override fun onDestroyView() {
        // Detaching the adapter keeps the long-lived adapters from holding on to the destroyed
        // view's RecyclerView.
        binding.recyclerViewMatch.adapter = null
        concatAdapter = null
        super.onDestroyView()
    }

    /**
     * Sets the info adapter's state first, then adds or removes the sections to match the result.
     */
    private fun updateAdapters(result: Resource<*>) {
        gameInfoAdapter.setState(result)
        when (result) {
            is Resource.Success<*> -> {
                concatAdapter?.let {
                    // The contains checks stop an adapter from being added twice, and adding hide
                    // before match keeps their order.
                    if (!it.adapters.contains(hideAdapter)) {
                        it.addAdapter(hideAdapter)
                    }
                }
                concatAdapter?.let {
                    if (!it.adapters.contains(matchAdapter)) {
                        it.addAdapter(matchAdapter)
                    }
                }
            }

            else -> {
                // removeAdapter just returns false when the adapter is already gone, so repeated
                // non-success results are harmless.
                concatAdapter?.removeAdapter(hideAdapter)
                concatAdapter?.removeAdapter(matchAdapter)
            }
        }
    }

    /**
     * The transaction id is stored on the view model. Only an explicit true adds a reminder, and
     * buyPpv runs again whatever the outcome.
     */
    fun onPurchaseResult(transactionId: Int?, isSuccess: Boolean?) {
        viewModel.selectedTourNumber = transactionId
        viewModel.selectedPpv?.let {
            if (isSuccess == true) {
                viewModel.addReminder(it)
            }
            viewModel.buyPpv(it)
        }
    }

    private fun setupMatchList() = binding.recyclerViewMatch.run {
        val binding = binding
        adapter = concatAdapter
        // Links open in an external browser, not inside the app.
        matchAdapter.setOnLinkClickListener { url ->
            val context = requireContext()
            ExternalBrowser.openUrl(context, url)
        }
        matchAdapter.setOnErrorMessageListener { mark ->
            this@TournamentGameFragment.showSnackbar(mark)
        }
        matchAdapter.setOnMatchClickListener(viewModel::openMatch)
        matchAdapter.setOnBroadcastClickListener(viewModel::openBroadcastReplay)
        // Returns the new subscribed state, or null when the match has no pay-per-view or the
        // toggle failed.
        matchAdapter.setOnReminderClickListener { match ->
            val ppv = match.ppv ?: return@setOnReminderClickListener null
            when (val result = viewModel.addReminder(ppv)) {
                is ToggleReminderUseCase.Result.Toggled -> {
                    val messageId = if (result.isSubscribed) {
                        R.string.reminders_broadcast_snackbar_subscribe
                    } else {
                        R.string.reminders_broadcast_snackbar_unsubscribe
                    }
                    this@TournamentGameFragment.showSnackbar(requireContext().getString(messageId))
                    result.isSubscribed
                }
                is ToggleReminderUseCase.Result.Failed -> {
                    this@TournamentGameFragment.showError(result.error)
                    null
                }
            }
        }
        // Lets the match adapter ask the view model for each row's reminder state.
        matchAdapter.setReminderStateProvider(viewModel::isReminderSet)
        binding.recyclerViewMatch.addSpacing(R.dimen.match_preview_recycler_spacing)
        binding.recyclerViewMatch.applyDefaultSettings()
    }

    private fun showPurchaseDialog(buyPpvInfoWrapper: BuyPpvInfoWrapper) {
        val infoWrapperItem = buyPpvInfoWrapper.item
        val purchaseInfo = infoWrapperItem?.purchaseInfo
        val ppv = viewModel.selectedPpv
        val products = buyPpvInfoWrapper.products
        // With null products both checks are null, so the choice rests only on purchaseInfo and
        // the free flag.
        val hasSubscribe = products?.let { ppv?.findSubscriptionForProducts(it) }
        val needPurchaseAgain = products?.let { ppv?.hasSubscriptionForProducts(it) }

        // Worked cases: no subscription found but needPurchaseAgain true gives the pay-per-view
        // dialog, and so do a non-null purchaseInfo or a free pay-per-view; anything else gives
        // the offers dialog.
        val showPurchaseDialog = (hasSubscribe == null && needPurchaseAgain == true) ||
                purchaseInfo != null || ppv?.free == true
        if (showPurchaseDialog) {
            // Continue is offered unless the pay-per-view is only announced.
            gameInfoAdapter.setPurchaseDialogData(PurchaseDialogData(
                ppv = ppv,
                showContinue = ppv?.state != ListPpv.State.ANNOUNCE,
                onContinue = {
                    viewModel.openBroadcast(it)
                }
            ))
        } else {
            // Offers path: shows the subscription found for the products together with the
            // pay-per-view's offer item.
            val offerList = ppv?.offerItem
            gameInfoAdapter.setPurchaseDialogData(PurchaseDialogData(
                purchaseInfo = hasSubscribe,
                offerInfo = offerList,
                showContinue = true,
                onSubscribeBought = { info, offer ->
                    viewModel.onSubscribeClick(info, offer, 0, ppv)
                },
                onSubscribeAgain = { info, offer ->
                    viewModel.onSubscribeClick(info, offer, 1, ppv)
                }
            ))
        }
    }

    companion object {
        /**
         * The bundle keys must match the ones read by the lazy argument properties.
         */
        fun newInstance(
            tournamentId: Int,
            tournamentName: String?,
            tourId: String?
        ): TournamentGameFragment {
            return TournamentGameFragment().apply {
                arguments = bundleOf(
                    "tournament_id" to tournamentId,
                    "tournament_name" to tournamentName,
                    "tour_id" to tourId
                )
            }
        }
    }
}
