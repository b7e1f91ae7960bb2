/*
 * Runs the sport screen, which has a horizontal tournaments strip, a date ribbon with a live tag,
 * sport filter chips and a match list grouped by tournament. Every part is driven by LiveData from
 * SportViewModel, wrapped in Resource states. Loading starts in onCreateData. Picking a date loads
 * that day's sports, and a sports success loads match banners for the selected chip. Banners are
 * grouped with a header row per tournament before they reach the adapter. checkLoadingDone sets
 * the combined empty state only once both dates and tournaments have stopped loading, and info
 * bottom sheets open one at a time.
 */
package com.zentafen.club.presentation.sport

import android.graphics.Paint
import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.R
import com.zentafen.club.data.model.Match
import com.zentafen.club.data.model.MatchBannersWrapper
import com.zentafen.club.data.model.Sport
import com.zentafen.club.data.model.Tournament
import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.pluginframework.ReselectBottomMenuPlugin
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.confirmbottomsheet.ConfirmBottomSheetDialogFragment
import com.zentafen.club.presentation.views.CalendarRibbonView
import java.time.LocalDate
import javax.inject.Inject
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.databinding.FragmentSportBinding
import nskobfuscated.error.ErrorInfo
import nskobfuscated.extensions.getScreenSize
import nskobfuscated.extensions.loadImage
import nskobfuscated.browser.ExternalBrowser
import nskobfuscated.extensions.fitSystemBars
import nskobfuscated.extensions.setChildFragmentResultListener
import nskobfuscated.extensions.setupHorizontalPadding
import nskobfuscated.extensions.snack
import nskobfuscated.extensions.snackError
import nskobfuscated.formatting.DateFormatter
import com.bumptech.glide.request.RequestOptions
import nskobfuscated.matches.MatchAdapter
import nskobfuscated.matches.MatchListItem
import nskobfuscated.matches.TournamentHeaderItem
import nskobfuscated.reminder.ToggleReminderUseCase
import nskobfuscated.sportfilter.SportFilterAdapter
import nskobfuscated.sportfilter.SportFilterItem
import nskobfuscated.state.Resource
import nskobfuscated.tournaments.SportTournamentsAdapter
import nskobfuscated.ui.BottomSheetConfirmTextProvider
import nskobfuscated.ui.RecyclerViewPaddingItemDecoration

/**
 * The binding delegate calls requireView, so binding may only be read between view creation and
 * onDestroyView. The injected adapters are fragment fields that persist across view recreation.
 */
class SportFragment : BaseFragment(R.layout.fragment_sport) {

    private val binding by viewBinding { fragment: BaseFragment ->
        FragmentSportBinding.bind(fragment.requireView())
    }
    /**
     * Scoped to this fragment's own viewModelStore, so the view model survives view recreation but
     * is not shared with the activity.
     */
    private val viewModel: SportViewModel by createViewModelLazy(
        SportViewModel::class,
        { viewModelStore },
        factoryProducer = { defaultViewModelProviderFactory },
    )
    override val screenName: String = AppScreen.SPORT.screenName
    /**
     * Stays true until dates and tournaments have both left Loading for the first time. While it
     * is true, a tournaments Loading hides all content. It also decides calendar visibility in
     * updateEmptyState.
     */
    private var isInitialLoad = true

    @Inject
    lateinit var matchAdapter: MatchAdapter

    @Inject
    lateinit var sportTournamentsAdapter: SportTournamentsAdapter

    @Inject
    lateinit var sportFilterAdapter: SportFilterAdapter

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var dataHelper: DateFormatter

    /**
     * Starts the initial requests, whose results arrive through the observers registered in
     * initViews. Match dates are requested relative to today, and loadTournaments gets the same
     * argument 10 that the error state's load button passes.
     */
    override fun onCreateData() {
        viewModel.openDeepLink()
        viewModel.loadUser()
        viewModel.loadMatchDates(LocalDate.now())
        viewModel.loadBottomSheets()
        viewModel.loadTournaments(10)
    }

    override fun initViews() {
        bindViewModel(viewModel)
        // Each tournaments or dates emission calls checkLoadingDone first, so the empty state is
        // recomputed from both latest values before this result is rendered.
        observeLiveData(viewModel.tournaments) { result ->
            checkLoadingDone()
            binding.errorState.buttonLoadMore.bindResult(result)
            when (result) {
                is Resource.Loading -> {
                    // After the first complete load, a tournaments reload keeps the calendar and
                    // matches on screen instead of replacing them with the loading state.
                    if (isInitialLoad) {
                        hideContent()
                    }
                }

                is Resource.Success -> {
                    binding.errorState.root.isVisible = false
                    renderTournaments(result.data)
                }

                is Resource.Empty -> showError(result.error)
            }
        }
        observeLiveData(viewModel.matchDates) { result ->
            checkLoadingDone()
            when (result) {
                is Resource.Loading -> hideContent()

                is Resource.Success -> renderDates(result.data)

                is Resource.Empty -> {
                    binding.stateViewFlipperSport.run {
                        // Retry repeats the initial request, again relative to today.
                        setRetryMethod { viewModel.loadMatchDates(LocalDate.now()) }
                        setStateFromResult(result)
                    }
                }
            }
        }
        // Sports are requested by the calendar's date listener. On success the chips are rebuilt,
        // then banners are loaded for whatever id the filter adapter reports as selected.
        observeLiveData(viewModel.sports) { result ->
            when (result) {
                is Resource.Loading -> {
                    binding.recyclerViewSportFilters.isVisible = false
                    binding.stateViewFlipperSport.setStateFromResult(result)
                }

                is Resource.Success -> {
                    updateSportFilters(result.data)
                    viewModel.loadBanners(100, sportFilterAdapter.selectedId)
                }

                is Resource.Empty -> {
                    binding.stateViewFlipperSport.run {
                        setRetryMethod {
                            // Retry needs a selected date, so it does nothing when none is set.
                            viewModel.selectedDate?.let(viewModel::loadSports)
                        }
                        setStateFromResult(result)
                    }
                }
            }
        }
        observeLiveData(viewModel.banners) { result ->
            // The success state is applied once the match list has been submitted
            if (result !is Resource.PaymentResultTypes) {
                binding.stateViewFlipperSport.setStateFromResult(result)
            }
            when (result) {
                is Resource.Loading -> Unit

                is Resource.Success -> renderMatchBanners(result.data)

                is Resource.Empty -> {
                    // Clears the previous matches so stale rows do not stay visible under the
                    // empty or error state.
                    matchAdapter.submitList(emptyList())

                    binding.run {
                        stateViewFlipperSport.run {
                            setRetryMethod {
                                viewModel.loadBanners(100, sportFilterAdapter.selectedId)
                            }
                        }
                        // Keeps the calendar visible so another date can still be picked after a
                        // failed or empty banner load.
                        linearLayoutCalendar.isVisible = true
                    }
                }
            }
        }
        observeLiveData(viewModel.user) { result ->
            when (result) {
                is Resource.Loading,
                is Resource.Empty,
                -> Unit

                is Resource.Success -> {
                    // also returns the User?, so the explicit Unit makes this branch yield Unit
                    // like the other branches.
                    result.data?.also(::renderUser)
                    Unit
                }
            }
        }
        observeLiveData(viewModel.isSelected) { selected ->
            binding.textViewLiveTag.apply { isSelected = selected }
        }
        observeLiveData(viewModel.isVisible) { visible ->
            binding.textViewLiveTag.run {
                // requestLayout on the ribbon runs only when the tag's visibility actually flips,
                // not on every repeated emission.
                if (isVisible == visible) return@run
                isVisible = visible
                binding.calendarRibbon.requestLayout()
            }
        }
        // Each emitted info opens a confirm sheet tagged TAG_BOTTOM_SHEET_INFO. The button link
        // travels in the bundle under KEY_LINK and is read back from the result bundle by the
        // listener in initFromArguments.
        observeLiveData(viewModel.bottomSheet) { info ->
            ConfirmBottomSheetDialogFragment.newInstance(
                bundleOf(KEY_LINK to info.button?.link),
                info.title,
                info.description,
                BottomSheetConfirmTextProvider.getConfirmText(info, context),
                null,
                REQUEST_KEY_BOTTOM_SHEET,
            ).show(childFragmentManager, TAG_BOTTOM_SHEET_INFO)
        }
    }

    override fun initPlugins() {
        super.initPlugins()
        // Reselecting this screen's bottom menu item expands the app bar and jumps the match list
        // to its first row.
        addPlugin(ReselectBottomMenuPlugin { scrollToTop() })
    }

    /**
     * Wires every view and adapter listener before any data arrives; all loading is started from
     * onCreateData or from user actions.
     */
    override fun initFromArguments(savedInstanceState: Bundle?) {
        binding.run {
            root.fitSystemBars()
            setupMatchList()
            setupToolbar()
            setupTournaments()
            setupSportFilters()
            setupCalendar()
            emptyViewSport.setEmptyComment(R.string.sport_empty_description)
        }

        setChildFragmentResultListener(REQUEST_KEY_BOTTOM_SHEET) { _, bundle ->
            if (bundle.getBoolean("result_key")) {
                val link = bundle.getString(KEY_LINK)
                if (context == null || link == null) {
                    viewModel.loadNextBottomSheet()
                } else {
                    viewModel.openLink(link)
                }
            } else {
                viewModel.loadNextBottomSheet()
            }
        }
    }

    override fun onDestroyView() {
        // The adapters outlive the view, so detaching them drops their link to RecyclerViews that
        // are about to be destroyed.
        binding.recyclerViewSportFilters.adapter = null
        binding.recyclerViewSportTournaments.adapter = null
        binding.matches.recyclerViewMatches.adapter = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // A new sheet is requested only when none with the tag is showing, so a sheet that is
        // already open, such as one restored after recreation, is not stacked with a second.
        if (childFragmentManager.findFragmentByTag(TAG_BOTTOM_SHEET_INFO) == null) {
            viewModel.loadNextBottomSheet()
        }
    }

    /**
     * Returns the new subscription state for the row, or null when toggling failed. The adapter
     * receives it through setOnReminderClickListener, and each outcome is also shown in a
     * snackbar.
     */
    private fun onReminderToggled(match: Match): Boolean? {
        val result = viewModel.toggleMatchReminder(match)

        return when (result) {
            is ToggleReminderUseCase.Result.Toggled -> {
                val message = requireContext().getString(
                    if (result.isSubscribed) {
                        R.string.reminders_broadcast_snackbar_subscribe
                    } else {
                        R.string.reminders_broadcast_snackbar_unsubscribe
                    }
                )
                snack(message)
                result.isSubscribed
            }

            is ToggleReminderUseCase.Result.Failed -> {
                snackError(result.error.message)
                null
            }
        }
    }

    private fun scrollToTop() {
        binding.run {
            appBarLayout.setExpanded(true)
            matches.recyclerViewMatches.scrollToPosition(0)
        }
    }

    private fun setupMatchList() {
        binding.matches.recyclerViewMatches.run {
            // Without an item animator, list replacements on a date or chip change redraw
            // immediately instead of animating.
            itemAnimator = null
            // Only tournament header rows get the horizontal padding. The range check also rejects
            // NO_POSITION (-1), which getChildAdapterPosition returns for views without a bound
            // position.
            setupHorizontalPadding(R.dimen.padding_12) { parent, child ->
                val position = parent.getChildAdapterPosition(child)
                position in 0..<matchAdapter.itemCount &&
                    matchAdapter.currentList[position] is TournamentHeaderItem
            }
            setupMatchDecorations()
        }
        matchAdapter.run {
            setOnLinkClickListener { ExternalBrowser.openUrl(requireContext(), it) }
            setOnErrorMessageListener { snackError(it) }
            setOnMatchClickListener { viewModel.openMatch(it) }
            setOnTournamentClickListener { viewModel.openTournament(it) }
            setOnTournamentTitleClickListener { viewModel.openTournament(it) }
            setOnTournamentWithNameClickListener { tourId, name ->
                viewModel.openTournament(tourId, name)
            }
            setOnBroadcastClickListener { viewModel.openBroadcast(it) }
            // The reminder listener expects a Boolean? back, and onReminderToggled supplies it.
            setOnReminderClickListener(::onReminderToggled)
            setReminderStateProvider { viewModel.isReminderSet(it) }
        }
        binding.matches.recyclerViewMatches.adapter = matchAdapter
        binding.matches.emptyViewMatches
            .setEmptyComment(R.string.sport_matches_empty_description)
        // This empty view covers only the match list; the screen-wide emptyViewSport is handled in
        // updateEmptyState.
        binding.matches.recyclerViewMatches.emptyView = binding.matches.emptyViewMatches
    }

    private fun setupCalendar() {
        binding.calendarRibbon.run {
            // Picking a date loads that day's sports, turns live mode off and clears the chips
            // until the new sports arrive.
            setOnDateSelectedListener { date ->
                viewModel.loadSports(date)
                viewModel.setSelected(false)
                sportFilterAdapter.submitList(emptyList())
            }
        }
        // Live mode clears the ribbon selection, hides the chips, shows loading and loads banners
        // with no sport filter. renderMatchBanners then keeps only on-air matches and rebuilds the
        // chips from their sports.
        binding.textViewLiveTag.setOnClickListener {
            viewModel.setSelected(true)
            binding.calendarRibbon.selectedDate = null
            binding.recyclerViewSportFilters.isVisible = false
            binding.stateViewFlipperSport.setStateFromResult(Resource.loading(Unit))
            viewModel.loadBanners(100, null)
        }
    }

    /**
     * For each position the decoration receives the sport name of a header or match row.
     * Out-of-range positions and other row types give null.
     */
    private fun setupMatchDecorations() {
        binding.matches.recyclerViewMatches.addItemDecoration(
            RecyclerViewPaddingItemDecoration(
                requireContext(),
                sportNameForPosition = { position ->
                    if (position in 0..<matchAdapter.itemCount) {
                        when (val item = matchAdapter.currentList[position]) {
                            is TournamentHeaderItem -> item.tournament.sport?.name
                            is Match -> item.tournament.sport?.name
                            else -> null
                        }
                    } else {
                        null
                    }
                },
            )
        )
    }

    private fun setupSportFilters() {
        binding.recyclerViewSportFilters.run {
            setupHorizontalPadding(R.dimen.sport_filters_padding)
            sportFilterAdapter.setSelectionEnabled(true)
            // A chip tap reloads banners for that sport, keeps the tapped chip in view and resets
            // the match list to its top.
            sportFilterAdapter.setOnFilterClickListener { filterId, position, _ ->
                viewModel.loadBanners(100, filterId)
                binding.recyclerViewSportFilters.scrollToPosition(position)
                binding.matches.recyclerViewMatches.scrollToPosition(0)
            }
            adapter = sportFilterAdapter
        }
    }

    private fun setupTournaments() {
        binding.run {
            recyclerViewSportTournaments.adapter = sportTournamentsAdapter
            // Only horizontal movement flushes analytics. Callbacks with dx 0, such as the one
            // RecyclerView sends after a layout pass, are ignored.
            recyclerViewSportTournaments.addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        if (dx != 0) {
                            viewModel.flushAnalytics()
                        }
                    }
                }
            )
            sportTournamentsAdapter.setOnItemClickListener { viewModel.openTournament(it) }
            recyclerViewSportTournaments
                .setupHorizontalPadding(R.dimen.sport_tournaments_list_spacing)
            buttonRefresh.setOnClickListener { viewModel.openSportFeed() }
            // Loads tournaments again with the same argument as onCreateData.
            errorState.buttonLoadMore.setOnClickListener { viewModel.loadTournaments(10) }
        }
    }

    /**
     * With no dates, only the events title and the chips are hidden. Otherwise the ribbon is
     * refilled with today flagged. If the view model has no date yet, a default date is selected.
     * If it has one, the ribbon is synced to it: the ribbon takes that date when it differs and
     * live mode is off, and its selection is cleared when live mode is on.
     */
    private fun renderDates(dates: List<LocalDate>) {
        binding.run {
            textViewSportEventsTitle.isVisible = dates.isNotEmpty()
            if (dates.isEmpty()) {
                recyclerViewSportFilters.isVisible = false
            }
            with(calendarRibbon) {
                if (dates.isNotEmpty()) {
                    val today = LocalDate.now()
                    // Each date is flagged as today by value equality with the current local date.
                    setDates(dates.map { CalendarRibbonView.DateItem(it, it == today) })
                    val date = viewModel.selectedDate
                    // No date chosen yet: the ribbon selects its default date (today, else the
                    // nearest later one), which loads that day's sports through the listener.
                    if (date == null) {
                        selectDate(pickDefaultDate(dates))
                        scrollToSelectedDate()
                        return@run
                    }

                    when {
                        // Explicit == false and == true checks mean a null live state falls
                        // through to the else branch. All three branches mark the flipper as
                        // success and differ only in the ribbon selection.
                        selectedDate != date && viewModel.isSelected.value == false -> {
                            stateViewFlipperSport.setStateFromResult(Resource.success(Unit))
                            selectedDate = date
                        }

                        viewModel.isSelected.value == true -> {
                            stateViewFlipperSport.setStateFromResult(Resource.success(Unit))
                            selectedDate = null
                        }

                        else -> stateViewFlipperSport.setStateFromResult(Resource.success(Unit))
                    }
                }
            }
        }
    }

    private fun renderMatchBanners(wrapper: MatchBannersWrapper) {
        binding.run {
            // Only today's banners outside live mode update setSearchVisible, which receives
            // whether any match in the list is on air.
            val isToday = wrapper.date == LocalDate.now()
            if (isToday) {
                if (viewModel.isSelected.value != true) {
                    viewModel.setSearchVisible(wrapper.list.any { match -> match.status.isOnAir() })
                }
            }
            linearLayoutCalendar.isVisible = true
            recyclerViewSportFilters
                .isVisible = sportFilterAdapter.itemCount > 1

            // In live mode only on-air matches are kept, and the chips are rebuilt from their
            // distinct sports. The selected chip then narrows the list, falling back to all on-air
            // matches when none match it. For example, with football and tennis on air and a
            // selected id that neither has, both are shown. Any value other than true shows the
            // full list.
            val matches = when (viewModel.isSelected.value) {
                true -> {
                    val filteredMatches = wrapper.list.filter { it.status.isOnAir() }
                    val sports = filteredMatches.mapNotNull { it.tournament.sport }
                    updateSportFilters(sports.distinct())
                    filteredMatches.filter {
                        // Ids are compared as strings because updateSportFilters stores each sport
                        // id through toString.
                        it.tournament.sport?.id
                            ?.toString() == sportFilterAdapter.selectedId
                    }
                        .ifEmpty { filteredMatches }
                }

                false -> wrapper.list
                else -> wrapper.list
            }
            // The callback runs after the list is committed and can arrive after onDestroyView, so
            // it runs only while a view exists. Success is set only then, as the comment in the
            // banners observer relies on.
            matchAdapter.submitList(matches.groupMatches()) {
                if (view != null) {
                    stateViewFlipperSport.setStateFromResult(Resource.success(Unit))
                    binding.matches.recyclerViewMatches.scrollToPosition(0)
                }
            }
        }
    }

    private fun updateSportFilters(sports: List<Sport>) {
        // Zero or one sport gives an empty chip list and a hidden row. Two or more become items
        // with the id as a string and the name defaulting to empty.
        binding.recyclerViewSportFilters.isVisible = sports.size > 1
        sportFilterAdapter.submitList(
            when {
                sports.size > 1 -> sports.map { SportFilterItem(it.id.toString(), it.name.orEmpty()) }
                else -> emptyList()
            }
        )
    }

    private fun renderTournaments(items: List<Tournament>) {
        binding.run {
            // The strip and its header are shown together, and only when there is at least one
            // tournament.
            recyclerViewSportTournaments.isVisible = items.isNotEmpty()
            frameLayoutTournamentsHeader.isVisible = items.isNotEmpty()
        }
        sportTournamentsAdapter.submitList(items)
    }

    private fun renderUser(user: User) {
        binding.toolbar.imageButtonAvatar.loadImage(
            url = user.image?.thumbUrl ?: user.image?.originalUrl,
            placeholder = R.drawable.ic_avatar_placeholder,
            requestOptions = RequestOptions.circleCropTransform(),
        )
        // The flag does not change the list contents that a diff would compare, so every bound row
        // is redrawn to pick it up.
        matchAdapter.setHideResults(user.hideResults)
        matchAdapter.notifyDataSetChanged()
    }

    /**
     * The screen-wide empty view needs both lists empty, and the flipper hides whenever there are
     * no dates. The calendar shows when content shows and either today is missing from the dates
     * or the first load is over. A null dates value makes contains null, which leaves only
     * !isInitialLoad to show it. On a first load whose dates include today, the calendar stays
     * hidden here until renderMatchBanners shows it.
     */
    private fun updateEmptyState() {
        val datesEmpty = viewModel.matchDates.value?.getDataOrNull()?.isEmpty() == true
        val tournamentsEmpty = viewModel.tournaments.value?.getDataOrNull()?.isEmpty() == true
        val emptyState = datesEmpty && tournamentsEmpty
        binding.run {
            emptyViewSport.isVisible = emptyState
            stateViewFlipperSport.isVisible = !datesEmpty
            linearLayoutSportContent.isVisible = !emptyState
            linearLayoutCalendar.isVisible = !emptyState &&
                    (viewModel.matchDates.value?.getDataOrNull()
                        ?.contains(LocalDate.now()) == false || !isInitialLoad)
            stateViewFlipperSport.collapseStatesToTop = true
        }
    }

    private fun checkLoadingDone() {
        // A null value means that LiveData has not emitted yet, which counts as not done.
        val datesDone = viewModel.matchDates.value.let { it != null && it !is Resource.Loading }
        val tournamentsDone = viewModel.tournaments.value.let { it != null && it !is Resource.Loading }
        if (datesDone && tournamentsDone) {
            updateEmptyState()
            // Later passes still recompute the empty state, but with the first-load rule turned
            // off.
            isInitialLoad = false
        }
    }

    /**
     * Groups by tournament id in order of first appearance, because groupBy keeps insertion order,
     * then emits a header followed by that group's matches. For example, matches A1, B1, A2 become
     * header A, A1, A2, header B, B1. Each header counts all matches in its group and those on
     * air.
     */
    private fun List<Match>.groupMatches(): List<MatchListItem> =
        groupBy { match -> match.tournament.id }
            .mapValues { (_, matches) ->
                // Matches without a display name come first
                val sortedList = matches.sortedBy { match -> !match.tourName.isNullOrBlank() }
                // sortedBy is stable and false sorts before true, so matches with a blank or null
                // tourName lead the group and keep their relative order. The header takes
                // its tournament and timestamp from this first match.
                val firstMatch = sortedList.firstOrNull()
                val listWithPreview = mutableListOf<MatchListItem>()
                firstMatch?.also { firstMatch ->
                    val matchesCount = sortedList.size
                    val liveCount = sortedList.count { match -> match.status.isOnAir() }
                    TournamentHeaderItem(
                        tournament = firstMatch.tournament,
                        matchesCount = matchesCount,
                        liveCount = liveCount,
                        timestamp = firstMatch.tourName,
                        isTitleTooLong = isTitleTooLong(firstMatch, liveCount, matchesCount),
                    ).also { listWithPreview.add(it) }
                }
                listWithPreview.addAll(sortedList)
                listWithPreview
            }
            .values
            .flatten()

    /**
     * Measures the tournament name in the header font against the width left after the fixed left
     * and right spaces, paddings and counter texts. It returns false when no context is attached.
     * With an unknown screen size, screenWidth is 0, the width goes negative and any name counts
     * as too long.
     */
    private fun isTitleTooLong(item: Match, liveCount: Int, matchesCount: Int): Boolean {
        context ?: return false
        val tournamentTypeface = ResourcesCompat
            .getFont(requireContext(), R.font.halvar_mittelschrift_medium)
        val tournamentFontFeatureSettings =
            getString(R.string.font_feature_settings)

        val tournamentPaint = Paint()
        tournamentPaint.typeface = tournamentTypeface
        tournamentPaint.textSize = resources
            .getDimensionPixelSize(R.dimen.text_16)
            .toFloat()
        tournamentPaint.fontFeatureSettings = tournamentFontFeatureSettings

        val liveCountTagTypeface = ResourcesCompat
            .getFont(requireContext(), R.font.halvar_mittelschrift_medium)
        val liveCountTagPaint = Paint()
        liveCountTagPaint.typeface = liveCountTagTypeface
        liveCountTagPaint.textSize = resources
            .getDimensionPixelSize(R.dimen.text_10)
            .toFloat()
        liveCountTagPaint.fontFeatureSettings = tournamentFontFeatureSettings

        // Space left for the title after paddings, the counters and the live tag
        val titleWidth = resources.getDimensionPixelOffset(R.dimen.padding_4) * 2
        val screenWidth = activity?.getScreenSize()?.width ?: 0
        val width0 = screenWidth.toFloat() -
                resources.getDimensionPixelOffset(R.dimen.match_preview_title_left_space) -
                resources.getDimensionPixelOffset(R.dimen.match_preview_title_right_space) -
                titleWidth -
                liveCountTagPaint.measureText(matchesCount.toString())

        // A present live tag removes the double padding once more. The tag text measured is the
        // live count when more than one match is live, and the live label otherwise, including
        // when liveCount is 0.
        val width1 = if (liveCount > 0) width0 - titleWidth else width0
        val width = width1 - if (liveCount > 1) {
            liveCountTagPaint.measureText(liveCount.toString())
        } else {
            liveCountTagPaint.measureText(getString(R.string.sport_live_tag))
        }

        return tournamentPaint.measureText(item.tournament.name) > width
    }

    /**
     * Shows loading in the flipper and hides the calendar and chips; renderMatchBanners,
     * updateEmptyState or the banners Empty branch show them again.
     */
    private fun hideContent() {
        binding.run {
            stateViewFlipperSport.setStateFromResult(Resource.loading(Unit))
            linearLayoutCalendar.isVisible = false
            recyclerViewSportFilters.isVisible = false
        }
    }

    /**
     * A tournaments failure only swaps the strip for an inline error, leaving dates and matches
     * untouched.
     */
    private fun showError(error: ErrorInfo) {
        binding.run {
            errorState.root.isVisible = true
            errorState.textViewErrorDescription.text = error.message
            recyclerViewSportTournaments.isVisible = false
        }
    }

    private fun setupToolbar() {
        binding.toolbar.run {
            imageButtonAvatar.setOnClickListener { viewModel.openSportDestination() }
            imageButtonSearch.setOnClickListener { viewModel.openSearch(screenName) }
            imageButtonNotifications.isVisible = false
        }
    }

    override val isParentEnabled: Boolean = true

    companion object {
        /**
         * onStart uses this tag to check whether a sheet is already showing.
         */
        const val TAG_BOTTOM_SHEET_INFO = "tag_bottom_sheet_info"
        private const val KEY_LINK = "arg_link"
        private const val REQUEST_KEY_BOTTOM_SHEET = "req_info_bottom_sheet"
    }
}
