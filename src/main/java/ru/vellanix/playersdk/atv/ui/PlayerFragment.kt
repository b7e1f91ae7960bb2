/*
 * Runs a TV player screen: it binds the layout, forwards control clicks and unhandled key events
 * to PlayerViewModel, and sets every base view's visibility from the view model's UI state. The
 * root layout's children present at view creation form the base layer, and any child added later
 * counts as an overlay. Overlays take focus, hide the controls, end action and error views, and
 * block additional content from opening. Three scopes have different lifetimes: uiScope runs from
 * view creation to view destruction, startedStateScope runs from onStart to onStop, and
 * uiStateScope holds per-state collectors. viewModel is built in onCreate, and the player set
 * later is pushed into it from the setter.
 */
package ru.vellanix.playersdk.atv.ui

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import ru.vellanix.playersdk.atv.AgeRestriction
import ru.vellanix.playersdk.atv.Availability
import ru.vellanix.playersdk.atv.Badge
import ru.vellanix.playersdk.atv.Player
import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.StreamType
import ru.vellanix.playersdk.atv.databinding.PlayerSdkFragmentPlayerBinding
import ru.vellanix.playersdk.atv.ui.UiState.AdditionalContentEndState
import ru.vellanix.playersdk.atv.ui.UiState.EndScreenState
import ru.vellanix.playersdk.atv.ui.UiState.ErrorState
import ru.vellanix.playersdk.atv.ui.UiState.RegularState
import ru.vellanix.playersdk.atv.widget.CustomConstraintLayout
import ru.vellanix.playersdk.atv.widget.FocusDispatcher
import ru.vellanix.playersdk.atv.widget.playercontrols.EndActionView
import ru.vellanix.playersdk.atv.widget.playercontrols.PlayerControls

internal class PlayerFragment : Fragment(R.layout.player_sdk_fragment_player) {

    /**
     * Before onCreate the value only lands in the field, and getViewModel passes it on. After that
     * the setter forwards it directly. A non-null player reaches the player view only in
     * onRegularState, but null detaches it at once.
     */
    var player: Player? = null
        set(value) {
            if (field == value) {
                return
            }

            field = value

            if (value == null) {
                _ui?.playerView?.player = null
            }

            if (::viewModel.isInitialized) {
                viewModel.player = value
            }
        }

    /**
     * Built with this fragment as host, so overlays it opens can end up as children of ui.root and
     * trigger the hierarchy listener.
     */
    internal val router: Router = ScreenSwitcher(this)

    /**
     * Main.immediate runs a launched block inline when already on the main thread. onStop cancels
     * only the children of both scopes, so the scopes stay usable after a restart.
     */
    private val startedStateScope = CoroutineScope(Dispatchers.Main.immediate)
    internal val uiStateScope = CoroutineScope(Dispatchers.Main.immediate)

    /**
     * Non-null and active while camera selector items are being collected, which keeps a second
     * collector from starting.
     */
    private var cameraSelectorJob: Job? = null

    private lateinit var viewModel: PlayerViewModel

    internal lateinit var playersControlsHelper: PlayerControlsHelper

    /**
     * Non-null only between onViewCreated and onDestroyView. Reading ui outside that window
     * throws.
     */
    private var _ui: PlayerSdkFragmentPlayerBinding? = null
    internal val ui: PlayerSdkFragmentPlayerBinding
        get() = _ui!!

    /**
     * Root child count captured at view creation. For example, if the layout has 5 children, a
     * count of 6 means one overlay, and child index 5 is the topmost.
     */
    private var nonOverlayViewCount = 0

    /**
     * Recreated for each view because onDestroyView cancels it, and a cancelled scope can't launch
     * again.
     */
    private lateinit var uiScope: CoroutineScope

    /**
     * While an overlay is present, focus requests and focusable collection are limited to the last
     * child, so D-pad navigation can't reach base views beneath it.
     */
    private val rootViewFocusDispatcher = object : FocusDispatcher {
        override fun focusSearch(
            parent: CustomConstraintLayout, focused: View?, direction: Int,
        ) = super.focusSearch(parent, focused, direction)

        override fun onRequestFocusInDescendants(
            layout: CustomConstraintLayout, direction: Int, previouslyFocusedRect: Rect?,
        ) = if (layout.childCount > nonOverlayViewCount) {
            // If there is no last child, this reports that no focus was taken.
            layout.getChildAt(layout.childCount - 1)?.requestFocus(direction, previouslyFocusedRect) ?: false
        } else {
            layout.superOnRequestFocusInDescendants(direction, previouslyFocusedRect)
        }

        override fun addFocusables(
            layout: CustomConstraintLayout,
            views: java.util.ArrayList<View>?, direction: Int, focusableMode: Int,
        ) {
            if (layout.childCount > nonOverlayViewCount) {
                layout.getChildAt(layout.childCount - 1)?.addFocusables(views, direction, focusableMode)
            } else {
                layout.superAddFocusables(views, direction, focusableMode)
            }
        }
    }

    /**
     * Every add or remove of a direct root child, for example an overlay opening or closing,
     * re-derives the overlay-dependent visibility.
     */
    private val rootHierarchyChangeListener = object : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View?, child: View?) {
            onRootLayoutViewsCountChanged()
        }

        override fun onChildViewRemoved(parent: View?, child: View?) {
            onRootLayoutViewsCountChanged()
        }
    }

    /**
     * Closing the last overlay can unblock additional content, so opening it is retried here.
     * Focus clearing happens last, after the visibility changes.
     */
    private fun onRootLayoutViewsCountChanged() {
        playersControlsHelper.visibilityMode = (playerControlsVisibilityMode())

        ui.endAction.visibility = endActionViewTargetVisibility()

        updateErrorElementsVisibility(viewModel.uiState.value)

        openAdditionalContentIfNeeded()

        if (ui.root.childCount > nonOverlayViewCount) {
            val focused = ui.root.focusedChild
            if (focused != null) {
                // Only the topmost overlay may keep focus, a focused view below it loses focus
                if (ui.root.getChildAt(ui.root.childCount - 1) != focused) {
                    focused.clearFocus()
                }
            }
        }
    }

    internal fun hasOverlayViews() = ui.root.childCount > nonOverlayViewCount

    /**
     * Returns AUTO only with no overlay and a uiState equal to RegularState. For example,
     * RegularState plus one overlay gives ALWAYS_HIDE.
     */
    private fun playerControlsVisibilityMode() = if (
        ui.root.childCount > nonOverlayViewCount || viewModel.uiState.value != RegularState
    ) {
        PlayerControlsHelper.VisibilityMode.ALWAYS_HIDE
    } else {
        PlayerControlsHelper.VisibilityMode.AUTO
    }

    /**
     * Returns VISIBLE only for an EndScreenState with no overlay on top.
     */
    private fun endActionViewTargetVisibility() = if (
        ui.root.childCount > nonOverlayViewCount || viewModel.uiState.value !is EndScreenState
    ) {
        View.GONE
    } else {
        View.VISIBLE
    }

    /**
     * Kept so the same listener instance can be unregistered in onDestroyView.
     */
    private var keyEventProcessor: KeyEventProcessor? = null

    /**
     * Created here, before any view exists, so the setter and the view callbacks can rely on
     * viewModel being initialized.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = getViewModel(player)
    }

    /**
     * Wraps the inflater with PlayerSdkTheme, so the layout inflates with that theme whatever the
     * host's theme is.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(
            ContextThemeWrapper(inflater.context, R.style.PlayerSdkTheme),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _ui = PlayerSdkFragmentPlayerBinding.bind(view)

        uiScope = CoroutineScope(Dispatchers.Main.immediate)

        // Must be read before any overlay is added. Every overlay check in this class compares
        // against this value.
        nonOverlayViewCount = ui.root.childCount
        ui.root.setFocusSearchDispatcher(rootViewFocusDispatcher)
        ui.root.setOnHierarchyChangeListener(rootHierarchyChangeListener)

        // Signals use uiScope, so they are handled for the whole view lifetime, not only while
        // started.
        subscribeViewModelSignals(viewModel, uiScope)

        ui.playerControls.setSeekListener { _, position ->
            viewModel.onSeekRequested(position)
        }
        ui.playerControls.setOnPlayPauseClickListener {
            viewModel.onPlayPauseClick()
        }
        ui.playerControls.setOnPlayClickListener {
            viewModel.onPlayClick()
        }
        ui.playerControls.setOnPauseClickListener {
            viewModel.onPauseClick()
        }
        ui.playerControls.setOnSeekToLiveClickListener {
            viewModel.onSeekToLiveClick()
        }
        ui.playerControls.setTapListener {
            viewModel.onEmptyControlsAreaTap()
        }
        ui.playerControls.setOnVideoQualityClickListener {
            viewModel.onVideoQualityClick()
        }
        ui.playerControls.setOnAudioClickListener {
            viewModel.onAudioButtonClick()
        }
        ui.playerControls.setOnCameraClickListener {
            viewModel.onCameraButtonClick()
        }
        ui.playerControls.setOnCameraSelectorItemClickListener { item ->
            viewModel.onCameraSelectorItemClick(item)
        }
        ui.playerControls.setOnCameraSelectorUpKeyPressListener {
            viewModel.onCameraSelectorUpKeyPress()
        }
        ui.playerControls.setOnCameraSelectorVisibilityChanged { isVisible ->
            onCameraSelectorVisibilityChanged(isVisible)
        }
        ui.playerControls.setOnMomentSelectorItemClickListener { moment, index ->
            viewModel.onMomentSelectorItemClick(index, moment)
        }
        ui.playerControls.setOnMomentsBlockFocusGainListener {
            onMomentsBlockGainFocus()
        }
        ui.playerControls.setOnMomentsVisibilityButtonClickListener {
            viewModel.onMomentsVisibilityButtonClick()
        }
        ui.playerControls.setOnWatchMoreClicklListener {
            viewModel.onWatchMoreButtonClick()
        }
        ui.playerControls.setOnWatchSimilarTapListener {
            viewModel.onWatchSimilarClick()
        }
        ui.playerControls.setOnTvGuideClickListener {
            viewModel.onTvGuideClick()
        }
        ui.playerControls.setOnStatisticsClickListener {
            viewModel.onGameStatisticsButtonClick()
        }

        ui.errorButton.setOnClickListener {
            viewModel.onErrorButtonClick()
        }

        with(ui.endAction) {
            onAggregatedVisibilityChangedListener = { visible ->
                if (visible) {
                    viewModel.onEndScreenVisible()
                } else {
                    viewModel.onEndScreenInvisible()
                }
            }
            onWatchMoreClickListener = {
                viewModel.onEndScreenWatchMoreClick()
            }
            onPlayNextClickListener = {
                viewModel.onPlayNextClick()
            }
        }

        playersControlsHelper = PlayerControlsHelper(ui.playerControls)
        // Only a recreated fragment has saved state to restore. A fresh one keeps the helper's
        // defaults.
        savedInstanceState?.let { playersControlsHelper.onRestoreInstanceState(it) }

        // Registered as an unhandled-key listener on the root, so it sees only key events that no
        // view consumed.
        KeyEventProcessor(ui, playersControlsHelper, router, viewModel).also {
            ViewCompat.addOnUnhandledKeyEventListener(view, it)
            this.keyEventProcessor = it
        }
    }

    /**
     * UI state collection restarts on each start, so the state handlers run again with the current
     * state after a stop.
     */
    override fun onStart() {
        super.onStart()
        playersControlsHelper.onStart()
        subscribeUiState()
    }

    override fun onStop() {
        // Cancels children rather than the scopes, so onStart can launch into them again.
        startedStateScope.coroutineContext.cancelChildren()
        uiStateScope.coroutineContext.cancelChildren()
        playersControlsHelper.onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Uses _ui because state can be saved when no view exists. The isInitialized check covers
        // the same case for the helper.
        _ui?.root?.cancelPendingInputEvents()
        super.onSaveInstanceState(outState)
        if (::playersControlsHelper.isInitialized) {
            playersControlsHelper.onSaveInstanceState(outState)
        }
    }

    /**
     * The scope is cancelled first so no collector touches views during teardown. requireView
     * still works here because super.onDestroyView has not run yet.
     */
    override fun onDestroyView() {
        uiScope.cancel()
        ui.root.setFocusSearchDispatcher(null)
        ui.root.setOnHierarchyChangeListener(null)
        keyEventProcessor?.let {
            ViewCompat.removeOnUnhandledKeyEventListener(requireView(), it)
            keyEventProcessor = null
        }
        ui.playerView.player = null
        playersControlsHelper.destroy()
        _ui = null
        super.onDestroyView()
    }

    /**
     * Delegates to the router with sendResultToParent set to true, keyed by the caller's
     * requestKey.
     */
    fun showSubscriptionPromotion(
        requestKey: String, payload: Bundle,
    ) {
        router.showSubscriptionPromotion(
            resultKey = requestKey,
            payload = payload,
            sendResultToParent = true,
        )
    }

    /**
     * Hides the controls as far as the helper allows, then asks the router to close every overlay.
     */
    fun closeAllOverlays() {
        playersControlsHelper.hidePlayerControlsIfAllowed()
        router.closeAll()
    }

    /**
     * Maps each close reason to its own view model callback. The when covers both reasons listed
     * here.
     */
    internal fun onAllOverlaysClosedWithReason(reason: CloseAllOverlaysReason) {
        when (reason) {
            CloseAllOverlaysReason.SIMILAR_CONTENT_HIDE -> viewModel.onSimilarContentHidden()
            CloseAllOverlaysReason.ADDITIONAL_CONTENT_CLOSE -> viewModel.onAdditionalContentClose()
        }
    }

    private fun subscribeViewModelSignals(
        viewModel: PlayerViewModel,
        scope: CoroutineScope,
    ) {
        val signalsFlow = viewModel.signals
        scope.launch {
            collectViewModelSignals(signalsFlow, this@PlayerFragment)
        }
    }

    private fun subscribeUiState() {
        // Launched in startedStateScope, so this collection stops at onStop.
        val uiStateFlow = viewModel.uiState
        startedStateScope.launch {
            collectUiState(uiStateFlow, this@PlayerFragment)
        }
    }

    /**
     * playerView is INVISIBLE rather than GONE, so it keeps its place in the layout.
     */
    internal fun onNotPreparedState() {
        ui.playerControls.visibility = View.GONE
        playersControlsHelper.visibilityMode = (PlayerControlsHelper.VisibilityMode.ALWAYS_HIDE)
        ui.errorTitle.visibility = View.GONE
        ui.errorDescription.visibility = View.GONE
        ui.errorButton.visibility = View.GONE
        ui.playerView.visibility = View.INVISIBLE
        ui.endAction.visibility = View.GONE
    }

    /**
     * The controls view stays visible to show the progress bar, but the helper is forced to hide
     * the controls themselves.
     */
    internal fun onProgressState() {
        ui.playerControls.visibility = View.VISIBLE
        ui.playerControls.progressBarVisible = true
        playersControlsHelper.visibilityMode = (PlayerControlsHelper.VisibilityMode.ALWAYS_HIDE)
        ui.errorTitle.visibility = View.GONE
        ui.errorDescription.visibility = View.GONE
        ui.errorButton.visibility = View.GONE
        ui.playerView.visibility = View.VISIBLE
        ui.endAction.visibility = View.GONE
    }

    internal fun onRegularState() {
        // The only place a non-null player is attached to the view.
        ui.playerView.player = player?.player
        ui.playerControls.visibility = View.VISIBLE
        playersControlsHelper.visibilityMode = (playerControlsVisibilityMode())
        ui.errorTitle.visibility = View.GONE
        ui.errorDescription.visibility = View.GONE
        ui.errorButton.visibility = View.GONE
        ui.playerView.visibility = View.VISIBLE
        ui.endAction.visibility = View.GONE

        // Adds new collectors to uiStateScope each time RegularState is entered. They are cleared
        // when the next state comes (UiStateCollector cancels the scope's children) or onStop does.
        subscribeControlsState(uiStateScope)
    }

    internal fun onErrorState(errorState: ErrorState) {
        ui.playerControls.visibility = View.GONE
        playersControlsHelper.visibilityMode = (PlayerControlsHelper.VisibilityMode.ALWAYS_HIDE)
        // Delegated so that an overlay still suppresses the error views.
        updateErrorElementsVisibility(errorState)

        ui.playerView.visibility = View.INVISIBLE
        ui.endAction.visibility = View.GONE
    }

    internal fun onEndScreenState(state: EndScreenState) {
        ui.playerControls.visibility = View.GONE
        playersControlsHelper.visibilityMode = (PlayerControlsHelper.VisibilityMode.ALWAYS_HIDE)
        ui.errorTitle.visibility = View.GONE
        ui.errorDescription.visibility = View.GONE
        ui.errorButton.visibility = View.GONE
        ui.playerView.visibility = View.VISIBLE
        // Uses the overlay check instead of always VISIBLE, so an open overlay keeps the end
        // action hidden.
        ui.endAction.visibility = endActionViewTargetVisibility()
        with(ui.endAction) {
            title = state.title
            subtitle = state.subtitle
            imageUrl = state.imageUrl
            badge = state.badge?.toEndActionBadge()

            val timeToAutoplayMs = state.timeToAutoplayMs
            // Collected in uiStateScope, so the autoplay countdown stops once the state changes or
            // onStop runs.
            uiStateScope.launch {
                timeToAutoplayMs.collectEndActionTimeout(this@with)
            }
        }
    }

    internal fun onAdditionalContentEndState() {
        ui.playerControls.visibility = View.GONE
        playersControlsHelper.visibilityMode = (PlayerControlsHelper.VisibilityMode.ALWAYS_HIDE)
        ui.errorTitle.visibility = View.GONE
        ui.errorDescription.visibility = View.GONE
        ui.errorButton.visibility = View.GONE
        ui.playerView.visibility = View.VISIBLE
        ui.endAction.visibility = View.GONE

        // Opens the additional content screen once this state is entered, subject to the checks in
        // openAdditionalContentIfNeeded.
        openAdditionalContentIfNeeded()
    }

    /**
     * True from the moment the router is asked to show additional content until the next animation
     * frame.
     */
    private var screenOpenInProgress = false

    private fun openAdditionalContentIfNeeded() {
        // Posted so the checks run after the current state change or hierarchy change has settled.
        // The checks require a resumed fragment, no overlay, and the AdditionalContentEndState
        // state. The in-progress flag means a state change and a hierarchy change in the same
        // frame open the screen only once.
        ui.root.post {
            if (!isResumed) {
                return@post
            }
            if (ui.root.childCount > nonOverlayViewCount) {
                return@post
            }
            if (viewModel.uiState.value !is AdditionalContentEndState) {
                return@post
            }
            if (screenOpenInProgress) {
                return@post
            }
            screenOpenInProgress = true
            router.showAdditionalContent()
            ui.root.postOnAnimation {
                screenOpenInProgress = false
            }
        }
    }

    private fun subscribeControlsState(scope: CoroutineScope) {
        // Each flow is read once, then collected by its own coroutine in the given scope until
        // that scope's children are cancelled.
        val isPlaying = viewModel.isPlayingOrBuffering
        val isBuffering = viewModel.isBuffering
        val timebarAllowed = viewModel.timebarAllowed
        val seekAllowed = viewModel.seekAllowed
        val videoTrackAvailable = viewModel.videoTrackOrSpeedSelectionAllowed
        val videoTrackSelected = viewModel.selectedVideoTrack
        val ageRestriction = viewModel.ageRestriction
        val mediaItemTitle = viewModel.mediaItemChangedSignal
        val audioTrackAvailability = viewModel.audioTrackSelectionAvailability
        val cameraSelectionAvailability = viewModel.cameraSelectionAvailability
        val statisticsAvailability = viewModel.gameStatisticsAvailability
        val additionalContentAvailable = viewModel.isAdditionalContentAvailable
        val similarContentAvailable = viewModel.isSimilarContentAvailable
        val tvGuideAvailability = viewModel.tvGuideAvailable

        scope.launch {
            isPlaying.collectPlayingState(this@PlayerFragment)
        }
        scope.launch {
            collectProgressBarVisible(isBuffering, this@PlayerFragment)
        }
        scope.launch {
            collectTimeBarVisible(timebarAllowed, this@PlayerFragment)
        }
        scope.launch {
            collectSeekAvailable(seekAllowed, this@PlayerFragment)
        }
        scope.launch {
            videoTrackAvailable.collect(VideoQualityButtonVisibleCollector(this@PlayerFragment))
        }
        scope.launch {
            videoTrackSelected.collectVideoQuality(this@PlayerFragment)
        }
        scope.launch {
            ageRestriction.collectAgeRestriction(this@PlayerFragment)
        }
        scope.launch {
            mediaItemTitle.collectMediaItemChanges(this@PlayerFragment)
        }
        scope.launch {
            audioTrackAvailability.collectAudioButtonState(this@PlayerFragment)
        }
        scope.launch {
            cameraSelectionAvailability.collectCameraButtonState(this@PlayerFragment)
        }
        scope.launch {
            statisticsAvailability.collect(StatisticsButtonStateCollector(this@PlayerFragment))
        }
        scope.launch {
            collectWatchMoreButtonVisible(additionalContentAvailable, this@PlayerFragment)
        }
        scope.launch {
            collectWatchSimilarVisible(similarContentAvailable, this@PlayerFragment)
        }
        scope.launch {
            collectTvGuideButtonVisible(tvGuideAvailability, this@PlayerFragment)
        }

        subscribeMomentsState(viewModel, ui, scope)
        subscribePositionDurationStreamStatus(viewModel, ui, scope)
    }

    /**
     * This wrapper calls a different, same-named function that takes ui, viewModel and the
     * fragment. The two are told apart by their argument types.
     */
    private fun subscribePositionDurationStreamStatus(
        viewModel: PlayerViewModel, ui: PlayerSdkFragmentPlayerBinding, scope: CoroutineScope,
    ) {
        scope.launch {
            subscribePositionDurationStreamStatus(ui, viewModel, this@PlayerFragment)
        }
    }

    private fun subscribeMomentsState(
        viewModel: PlayerViewModel, ui: PlayerSdkFragmentPlayerBinding, scope: CoroutineScope,
    ) {
        // Availability and the moment list are collected separately, each in its own coroutine.
        val momentSelectionAvailability = viewModel.momentSelectionAvailability
        val moments = viewModel.moments

        scope.launch {
            momentSelectionAvailability.collectMomentsState(ui, viewModel)
        }
        scope.launch {
            collectMomentsState(moments, ui)
        }
    }

    internal fun showControlsAndRequestMomentsBlockFocus() {
        playersControlsHelper.showPlayerControlsIfAllowed()
        // Focuses the nearest moment when the selector is showing. Otherwise it focuses the button
        // that toggles moment visibility.
        if (ui.playerControls.isMomentSelectorVisible) {
            requestNearestMomentFocus()
        } else {
            ui.playerControls.requestMomentsVisibilityButtonFocus()
        }
    }

    internal fun requestNearestMomentFocus() {
        ui.playerControls.requestMomentsSelectorFocus()
    }

    internal fun onMomentsBlockGainFocus() {
        // An index of -1 or lower means there is no nearest moment, so selection falls back to
        // index 0. With no moment items at all, the selection is left unchanged.
        uiStateScope.launch {
            val nearestMomentIndex = viewModel.nearestMomentIndex()
            if (nearestMomentIndex > -1) {
                ui.playerControls.setSelectedMomentIndex(nearestMomentIndex)
            } else if (ui.playerControls.getMomentItems().isNotEmpty()) {
                ui.playerControls.setSelectedMomentIndex(0)
            }
        }
    }

    internal fun showCameraSelectorAndRequestFocus() {
        // The selector is made visible before the controls are shown, so it can take focus when
        // requested.
        ui.playerControls.setCameraSelectorVisible(true)
        playersControlsHelper.showPlayerControlsIfAllowed()
        ui.playerControls.requestCameraSelectorFocus()
    }

    internal fun onCameraSelectorVisibilityChanged(isVisible: Boolean) {
        // On show, a collector starts unless an active one already exists. It runs in uiScope, so
        // state changes don't stop it. On hide, the job is cancelled and cleared, and any
        // highlighted moment is un-highlighted.
        if (isVisible) {
            if (
                cameraSelectorJob != null &&
                cameraSelectorJob?.isActive == true
            ) {
                return
            }

            val cameraSelectorItems = viewModel.cameraSelectorItems
            cameraSelectorJob = uiScope.launch {
                cameraSelectorItems.collectCameraSelectorItems(this@PlayerFragment)
            }
        } else {
            cameraSelectorJob?.cancel()
            cameraSelectorJob = null
            ui.playerControls.setSelectedMomentHighlighted(false)
        }
    }

    /**
     * The provider returns the existing view model after recreation. Its player is then
     * overwritten with this fragment's current value, null included.
     */
    private fun getViewModel(player: Player?): PlayerViewModel {
        val context = requireContext()
        val factory = PlayerVMFactory(this, context)
        return ViewModelProvider(this, factory)[PlayerViewModel::class.java].apply {
            this.player = player
        }
    }

    /**
     * A missing stream type is shown as VOD.
     */
    private fun StreamType?.transformToStatus() = when (this) {
        StreamType.LIVE_ON_AIR -> PlayerControls.StreamStatus.LIVE_ON_AIR
        StreamType.LIVE_DVR -> PlayerControls.StreamStatus.LIVE_DVR
        StreamType.VOD, null -> PlayerControls.StreamStatus.VOD
    }

    private fun AgeRestriction.toControlsAgeRestriction() = when (this) {
        AgeRestriction.AGE_0 -> PlayerControls.AgeRestriction.AGE_0
        AgeRestriction.AGE_6 -> PlayerControls.AgeRestriction.AGE_6
        AgeRestriction.AGE_12 -> PlayerControls.AgeRestriction.AGE_12
        AgeRestriction.AGE_16 -> PlayerControls.AgeRestriction.AGE_16
        AgeRestriction.AGE_18 -> PlayerControls.AgeRestriction.AGE_18
    }

    /**
     * NOT_AVAILABLE hides the button, while ACCESS_REQUEST_NEEDED keeps it as a not-available
     * state.
     */
    private fun Availability.toIconButtonState() = when (this) {
        Availability.AVAILABLE -> PlayerControls.IconButtonState.AVAILABLE
        Availability.NOT_AVAILABLE -> PlayerControls.IconButtonState.HIDDEN
        Availability.ACCESS_REQUEST_NEEDED -> PlayerControls.IconButtonState.NOT_AVAILABLE
    }

    private fun Badge.toEndActionBadge() = when (this) {
        Badge.FREE -> EndActionView.Badge.FREE
        Badge.BY_SUBSCRIPTION -> EndActionView.Badge.BY_SUBSCRIPTION
    }

    /**
     * Error views appear only for an ErrorState with no overlay. The error button is then offered
     * to the root as focusable, and the description is hidden when it is null or empty.
     */
    private fun updateErrorElementsVisibility(state: UiState) {
        if (ui.root.childCount > nonOverlayViewCount || state !is ErrorState) {
            ui.errorTitle.visibility = View.GONE
            ui.errorDescription.visibility = View.GONE
            ui.errorButton.visibility = View.GONE
        } else {
            ui.errorTitle.visibility = View.VISIBLE
            ui.errorTitle.text = state.errorTitle
            ui.errorButton.visibility = View.VISIBLE
            ui.root.focusableViewAvailable(ui.errorButton)

            ui.errorDescription.visibility = if (state.errorDescription.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            ui.errorDescription.text = state.errorDescription
        }
    }

}
