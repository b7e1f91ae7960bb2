/*
 * Hosts the player video view and its controls, maps a Player's combined state onto regular,
 * error, cast or picture-in-picture layouts, and moves the whole view into the activity's content
 * area for fullscreen. A player given through setPlayer is subscribed only once the view exists
 * and the fragment is started, so setPlayer and onStart both try, and whichever runs last
 * succeeds. Two scopes split the work: scope runs the state, fullscreen and PiP-request
 * collectors, while castScope runs the per-layout control subscriptions that every layout switch
 * cancels and starts again. onStop and any player change cancel the children of both scopes and
 * clear uiState, so the next emission rebuilds the layout from scratch. The activity's
 * orientation, system-bar and action-bar visibility are captured on first creation and kept in the
 * saved state, so leaving fullscreen can put them back.
 */
package ru.vellanix.playersdk.ui

import android.annotation.SuppressLint
import android.app.ActionBar
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM

import java.util.EnumSet
import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

import nskobfuscated.databinding.PlayerBinding
import nskobfuscated.player.DrawableResources
import nskobfuscated.player.ErrorState
import nskobfuscated.player.LayoutResources
import nskobfuscated.player.PlayerState
import nskobfuscated.player.StringResources
import nskobfuscated.player.StyleResources
import nskobfuscated.statistics.ControlsTracker
import nskobfuscated.ui.PlayerBottomSheet
import nskobfuscated.ui.TransitionController
import nskobfuscated.utils.screenRect

import ru.vellanix.playersdk.Player
import ru.vellanix.playersdk.StreamType
import ru.vellanix.playersdk.pip.PipActivity
import ru.vellanix.playersdk.policies.Availability
import ru.vellanix.playersdk.ui.audiotrackselector.AudioTrackSelectorDialogFragment
import ru.vellanix.playersdk.ui.cameraselector.extended.ExtCameraSelectorFragment
import ru.vellanix.playersdk.ui.mainmenu.MainMenuDialogFragment
import ru.vellanix.playersdk.ui.mainmenu.MainMenuElement
import ru.vellanix.playersdk.utils.coroutines.collectWith
import ru.vellanix.playersdk.utils.coroutines.throttleFirst
import ru.vellanix.playersdk.widget.playercontrols.PlayerControls

/**
 * The layout id given to Fragment's constructor is inflated by the default onCreateView with the
 * inflater from onGetLayoutInflater, so the player theme applies to every view in it.
 */
internal class PlayerFragment : Fragment(LayoutResources.playerFragment) {

    private companion object {
        /**
         * Bundle keys written by saveLocalState and read back in onCreate; a key changed on only
         * one side would silently drop that value on recreation.
         */
        private const val KEY_DEFAULT_ORIENTATION = "default_orientation"
        private const val KEY_DEFAULT_STATUS_VISIBLE = "default_status_visible"
        private const val KEY_DEFAULT_NAVIGATION_VISIBLE = "default_navigation_visible"
        private const val KEY_DEFAULT_ACTIONBAR_VISIBLE = "default_actionbar_vsible"
        private const val KEY_RESIZE_MODE = "resize_mode"
        /**
         * Upper bound in milliseconds for waitOrientationChangeFrom; after 800 ms the fullscreen
         * layout change goes ahead even if no configuration change has arrived.
         */
        private const val FULLSCREEN_TIMEOUT = 800L
        /**
         * Used by runThrottled: a dialog requested within 500 ms of the last one shown is dropped,
         * so taps at 1000 ms and 1300 ms open one sheet, and a tap at 1500 ms opens another.
         */
        private const val DOUBLE_CLICK_TIMEOUT = 500L // in millis

    }

    /**
     * The layout currently applied; null means none has been applied yet, so the next combined
     * state emission applies its layout whatever it is.
     */
    private enum class UiState {

        NOT_PREPARED,
        START_POSITION_QUERY,
        REGULAR, // Обычное состояние
        CAST, // Каст
        PIP, // PIP режим
        ERROR,
        PLAYLIST_PLAYBACK_END

    }

    /**
     * One snapshot of the three flows combined in maybeSubscribePlayerState, filled positionally
     * in the order they are passed to combine; being a data class gives the equality that
     * distinctUntilChanged needs to drop repeated snapshots.
     */
    private data class CombinedPlayerState(
        val playerState: PlayerState,
        val isInPipMode: Boolean,
        val isConnectedToChromecast: Boolean
    )

    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    private var bindingOrNull: PlayerBinding? = null

    /**
     * Throws outside that window, so only code that runs while the view exists may use it;
     * lifecycle callbacks that might run without a view read bindingOrNull instead.
     */
    private val binding: PlayerBinding
        get() = bindingOrNull!!

    /**
     * Created over the root view in onViewCreated and dismissed and cleared in onDestroyView;
     * shows the zoom messages and is dismissed when entering PiP.
     */
    private var transitionController: TransitionController? = null

    // Время последнего нажатия кнопки показа popup
    private var lastShowTime = 0L // in millis


    /**
     * True between onStart and onStop; gates both subscribing to the player and re-hiding the
     * system bars on focus.
     */
    private var started = false
    /**
     * Reset to null by setPlayer, onViewCreated and onStop so that a later emission of the same
     * player state still reapplies its layout.
     */
    private var uiState: UiState? = null

    /**
     * Assigned in onViewCreated; onSaveInstanceState checks isInitialized because saving can
     * happen before any view was created.
     */
    private lateinit var playersControlsHelper: PlayerControlsHelper
    /**
     * CoroutineScope adds its own Job, so cancelChildren stops the running collectors but leaves
     * the scope usable for the next subscription; Main.immediate lets collectors started on the
     * main thread run without an extra dispatch.
     */
    private var scope = CoroutineScope(Dispatchers.Main.immediate)
    /**
     * Holds only the subscriptions of the current layout, so switching between regular, cast and
     * PiP can drop them without touching the state collectors in scope.
     */
    private var castScope = CoroutineScope(Dispatchers.Main.immediate)

    private var player: Player? = null

    // Свойства окна
    private var contentContainer: ViewGroup? = null
    /**
     * The view's parent at onViewCreated, to which the root returns when fullscreen ends;
     * contentContainer is the activity's content frame that receives the root during fullscreen,
     * and both are cleared in onDestroyView.
     */
    private var rootParent: ViewGroup? = null
    /**
     * Built over the activity window in onViewCreated; onIsFullscreenChanged does nothing while it
     * is null.
     */
    private var insetsController: WindowInsetsControllerCompat? = null
    /**
     * The activity's requested orientation before the player changed it, requested again when
     * fullscreen ends.
     */
    private var defaultOrientation = 0
    /**
     * These three visibility flags are captured in onCreate and decide which bars and action bar
     * are shown again after fullscreen.
     */
    private var defaultStatusVisible = true
    private var defaultNavigationVisible = true
    private var defaultActionBarVisible = false
    /**
     * Last value received from fullscreenState; the focus listener reads it to decide whether to
     * hide the bars again.
     */
    private var isFullscreen = false
    private var resizeMode = RESIZE_MODE_FIT // состояние зума видео
    /**
     * Checked in onCreate; while true, the captured default window settings are left as they are.
     */
    private var stateRestored = false

    // Для определения смены ориентации
    private val orientationFlow = MutableStateFlow(Configuration.ORIENTATION_UNDEFINED)

    /**
     * Gets the current player from setPlayer and records user seeks, seek-to-live taps and the
     * audio and camera button taps.
     */
    private val seekTracker = ControlsTracker()


    /**
     * Every position reaches the player, but only seeks made by the user are recorded, so
     * programmatic position changes are not counted.
     */
    private val seekChangeListener =
        PlayerControls.SeekListener { v, position, fromUser ->
            if (fromUser) {
                seekTracker.trackSeek(position)
            }

            player?.seekTo(position)
        }


    /**
     * Starts disabled and is enabled only while fullscreen, so back exits fullscreen instead of
     * leaving the screen; it is added to the dispatcher in onStart and removed in onStop, and
     * disabled when the player is cleared.
     */
    private val backPressCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            getPlayer()?.exitFullscreen()
        }
    }

    /**
     * Whenever the window regains focus while the fragment is started and fullscreen, the status
     * and navigation bars are hidden again.
     */
    private val windowFocusListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
        val controller = insetsController
        if (hasFocus && controller != null && started && isFullscreen) {
            hideSystemBars(controller)
        }
    }

    /**
     * With transient behaviour a swipe shows the bars only for a while and they hide again by
     * themselves.
     */
    private fun hideSystemBars(windowInsetsController: WindowInsetsControllerCompat) {
        windowInsetsController.hide(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
        // Перезаписываем поведение скрытия системных баров
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }


    /**
     * Hides both the framework and the AppCompat action bar, since an activity may use either; a
     * missing one is skipped.
     */
    private fun hideActionBar() {
        val activity = requireActivity()

        val actionBar: ActionBar? = activity.actionBar
        if (actionBar != null) {
            actionBar.hide()
        }
        // Проверяем актионбар ActionBarCompat
        val actionBarCompat = activity as? AppCompatActivity
        if (actionBarCompat != null) {
            val supportActionBar = actionBarCompat.supportActionBar
            if (supportActionBar != null) {
                supportActionBar.hide()
            }
        }
    }

    /**
     * Mirrors hideActionBar for both kinds of action bar; called only when the action bar was
     * visible before fullscreen.
     */
    private fun showActionBar() {
        val activity = requireActivity()

        val actionBar = activity.actionBar
        if (actionBar != null) {
            actionBar.show()
        }
        // Проверяем актионбар ActionBarCompat
        val supportActionBar = (activity as? AppCompatActivity)?.supportActionBar
        if (supportActionBar != null) {
            supportActionBar.show()
        }
    }

    /**
     * Elvis binds tighter than ||, so this is (framework showing or false) || (support showing or
     * false): a missing action bar counts as hidden.
     */
    private fun isActionBarShowing(activity: Activity): Boolean {
        val actionBarShowed =
            activity.actionBar?.isShowing ?: false || (activity as? AppCompatActivity)?.supportActionBar?.isShowing
                ?: false

        return actionBarShowed
    }

    /**
     * Changes the mode and shows a message only on a real switch, so pinch callbacks at scales 1.2
     * then 1.5 produce one zoom-enabled message.
     */
    private fun setZoomed(zoom: Boolean) {
        if (zoom && resizeMode != RESIZE_MODE_ZOOM) {
            resizeMode = RESIZE_MODE_ZOOM
            binding.playerView.resizeMode = resizeMode
            transitionController?.showMessage(StringResources.zoomEnabled)
        } else if (!zoom && resizeMode != RESIZE_MODE_FIT) {
            resizeMode = RESIZE_MODE_FIT
            binding.playerView.resizeMode = resizeMode
            transitionController?.showMessage(StringResources.zoomDisabled)
        }
    }

    // Смена ориентации ожидается, если новая запрошенная ориентация не соответствует текущей
    private fun isOrientationChangeExpected(
        currentOrientation: Int,
        prevRequestedOrientation: Int,
        newRequestedOrientation: Int
    ): Boolean {
        // An unchanged request means the activity will not rotate, so there is nothing to wait
        // for.
        if (prevRequestedOrientation == newRequestedOrientation) {
            return false
        }
        // Example: current portrait and new request SENSOR_LANDSCAPE gives true; current landscape
        // with the same request gives false; an undefined or square orientation always gives true,
        // so the caller waits at most the timeout.
        return when (currentOrientation) {
            Configuration.ORIENTATION_PORTRAIT ->
                newRequestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
                    newRequestedOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT &&
                    newRequestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT &&
                    newRequestedOrientation != ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
            Configuration.ORIENTATION_LANDSCAPE ->
                newRequestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE &&
                    newRequestedOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE &&
                    newRequestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE &&
                    newRequestedOrientation != ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
            else -> true
        }
    }


    private fun onPlayPauseClick(v: View) {
        player?.togglePlayback()
    }

    private fun onPrevClick(v: View) {
        player?.skipToPrevious()
    }

    private fun onNextClick(v: View) {
        player?.skipToNext()
    }

    /**
     * The tap is recorded before the seek is requested.
     */
    private fun onSeekToLiveClick(v: View) {
        seekTracker.trackSeekToLive()
        player?.seekToLive()
    }

    /**
     * Only asks the player; the layout changes when fullscreenState emits and
     * onIsFullscreenChanged runs.
     */
    private fun onFullscreenClick(v: View) {
        player?.toggleFullscreen()
    }

    /**
     * The swipe step from the controls goes to the player unchanged.
     */
    private fun onVerticalSwipe(step: Float) {
        player?.handleVerticalSwipe(step)
    }

    private fun onReplayClick(v: View) {
        player?.replay()
    }

    /**
     * Same action as the next button, reached from the end-of-playback overlay.
     */
    private fun onPlayNextClick(v: View) {
        player?.skipToNext()
    }

    /**
     * The tap is recorded even when nothing opens; this button reads subtitleAvailabilityState,
     * asking mediaSettings for access or opening the audio track sheet.
     */
    private fun onAudioClick(v: View) {
        val currentPlayer = player ?: return
        seekTracker.trackAudioClick()
        when (currentPlayer.subtitleAvailabilityState.value) {
            Availability.NOT_AVAILABLE -> {}
            Availability.ACCESS_REQUEST_NEEDED -> currentPlayer.mediaSettings.requestAccess()
            Availability.AVAILABLE -> showBottomSheet { playerId ->
                AudioTrackSelectorDialogFragment.newInstance(
                    playerId
                )
            }
        }

    }

    /**
     * Recorded before the check; a missing access is requested through cameraSettings, and only
     * AVAILABLE opens the selector.
     */
    private fun onCameraClick(v: View) {
        val currentPlayer = player ?: return
        seekTracker.trackCameraClick()
        when (currentPlayer.cameraAvailabilityState.value) {
            Availability.NOT_AVAILABLE -> {}
            Availability.ACCESS_REQUEST_NEEDED -> currentPlayer.cameraSettings.requestAccess()
            Availability.AVAILABLE -> showCameraSelector()
        }
    }

    /**
     * Goes through runThrottled like the bottom sheets, so it shares their 500 ms window and is
     * skipped after state is saved.
     */
    private fun showCameraSelector() {
        val currentPlayer = player ?: return
        runThrottled {
            ExtCameraSelectorFragment.create(currentPlayer.playerId)
                .show(this)
        }
    }

    /**
     * The activity itself starts when pipRequests emits, not here.
     */
    private fun onPipClick(v: View) {
        player?.requestPip()
    }

    /**
     * Any pinch above 1 zooms and a scale of 1 or less fits; a scale of exactly 1.0 gives fit.
     */
    private fun onScaleChanged(scale: Float) {
        setZoomed(scale > 1f)
    }

    /**
     * Limits the menu to the quality and speed entries, while onMoreClick opens it with its
     * default entries.
     */
    private fun onVideoQualityClick(v: View) {
        showBottomSheet { playerId ->
            MainMenuDialogFragment.create(
                playerId,
                EnumSet.of(
                    MainMenuElement.VIDEO_QUALITY_SELECTOR,
                    MainMenuElement.PLAYBACK_SPEED_SELECTOR
                )
            )
        }
    }

    private fun onMoreClick(v: View) {
        showBottomSheet { MainMenuDialogFragment.create(it) }
    }

    /**
     * The provider gets the current player id; without a player nothing is created or shown.
     */
    private fun showBottomSheet(bottomSheetProvider: (String) -> PlayerBottomSheet) {
        val currentPlayer = player ?: return
        runThrottled {
            bottomSheetProvider(currentPlayer.playerId)
                .show(this)
        }
    }

    /**
     * Fragment transactions are not allowed after the state is saved, so showing is skipped then;
     * otherwise the last-show time updates before showing, so a second request 300 ms later is
     * ignored.
     */
    private fun runThrottled(showFunction: () -> Unit) {
        if (!isStateSaved && SystemClock.elapsedRealtime() - lastShowTime >= DOUBLE_CLICK_TIMEOUT) {
            lastShowTime = SystemClock.elapsedRealtime()
            showFunction.invoke()
        }
    }

    private fun onTopOverlayClick(v: View) {
        player?.handleTopOverlayClick()
    }

    private fun onBottomOverlayClick(v: View) {
        player?.handleBottomOverlayClick()
    }

    /**
     * Passes the player view's on-screen rectangle with the player id, and tells the player before
     * the activity starts.
     */
    @SuppressLint("NewApi")
    private fun startPipActivity(playerId: String) {
        val rect = binding.playerView.screenRect()
        val intent = PipActivity.newIntent(requireContext(), playerId, rect)
        player?.onPipActivityStart()
        startActivity(intent)
    }

    /**
     * A recreated view starts in inline layout, so uiState and isFullscreen are reset;
     * orientationFlow is seeded so a later wait compares against the real current orientation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        uiState = null
        isFullscreen = false
        orientationFlow.value = resources.configuration.orientation

        bindingOrNull = PlayerBinding.bind(view)
        transitionController = TransitionController(
            binding.getRoot()
        )

        val window = requireActivity().window

        contentContainer = window.decorView.findViewById(android.R.id.content)
        // The cast needs the root to already have a ViewGroup parent at this point.
        rootParent = binding.getRoot().parent as ViewGroup
        insetsController = WindowInsetsControllerCompat(window, window.decorView)

        val playerControls = binding.playerControls
        val playerControlsHelper = PlayerControlsHelper(playerControls)
        // Helper state saved by onSaveInstanceState is restored before any listener or
        // subscription can change it.
        if (savedInstanceState != null) {
            playerControlsHelper.restoreState(savedInstanceState)
        }
        this.playersControlsHelper = playerControlsHelper


        // Слушатели перемотки
        binding.playerControls.addSeekListener(seekChangeListener)

        // Each control callback goes to one handler of this fragment, which forwards to the
        // current player or opens a dialog; all handlers ignore the input when no player is set.
        binding.playerControls.onPlayPauseClickListener = { v ->
            this@PlayerFragment.onPlayPauseClick(
                v
            )
        }
        binding.playerControls.onPrevClickListener = { v ->
            this@PlayerFragment.onPrevClick(
                v
            )
        }
        binding.playerControls.onNextClickListener = { v ->
            this@PlayerFragment.onNextClick(
                v
            )
        }
        binding.playerControls.onSeekToLiveClickListener = { v ->
            this@PlayerFragment.onSeekToLiveClick(
                v
            )
        }
        binding.playerControls.onFullscreenClickListener = { v ->
            this@PlayerFragment.onFullscreenClick(
                v
            )
        }
        binding.playerControls.onVerticalEdgeSwipeListener = PlayerControls.VerticalSwipeListener { step ->
            this@PlayerFragment.onVerticalSwipe(
                step
            )
        }
        binding.playerControls.onScaleListener = PlayerControls.ScaleListener { scale ->
            this@PlayerFragment.onScaleChanged(
                scale
            )
        }
        binding.playerControls.onPipClickListener = { v ->
            this@PlayerFragment.onPipClick(
                v
            )
        }
        binding.playerControls.onAudioClickListener = { v ->
            this@PlayerFragment.onAudioClick(
                v
            )
        }
        binding.playerControls.onCameraClickListener = { v ->
            this@PlayerFragment.onCameraClick(
                v
            )
        }
        binding.playerControls.onVideoQualityClickListener = { v ->
            this@PlayerFragment.onVideoQualityClick(
                v
            )
        }
        binding.playerControls.onMoreClickListener = { v ->
            this@PlayerFragment.onMoreClick(
                v
            )
        }

        // Зум
        binding.playerView.setResizeMode(resizeMode)

        // Оверлей для end-state
        val endAction = binding.endActionView
        // Replay and play-next come from the end-of-playback overlay and go to the player like the
        // control buttons.
        endAction.onReplayClickListener = { v ->
            this@PlayerFragment.onReplayClick(
                v
            )
        }
        endAction.onPlayNextClickListener = { v ->
            this@PlayerFragment.onPlayNextClick(
                v
            )
        }

        // Click overlay
        binding.topOverlay.setOnClickListener { v ->
            this@PlayerFragment.onTopOverlayClick(
                v
            )
        }
        // Both overlays only forward the click to the player; they are hidden in every layout set
        // here.
        binding.bottomOverlay.setOnClickListener { v ->
            this@PlayerFragment.onBottomOverlayClick(
                v
            )
        }
    }

    /**
     * Pops up to and including the first entry, so the whole child back stack clears: with three
     * entries all three go; needs the view to have been created, since the helper is lateinit.
     */
    fun popChildFragments() {
        playersControlsHelper.hideControls()
        val childFragmentManager = childFragmentManager
        if (childFragmentManager.backStackEntryCount > 0) {
            val popId = childFragmentManager.getBackStackEntryAt(0).id
            childFragmentManager.popBackStack(popId, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * Also used by the back callback to leave fullscreen.
     */
    fun getPlayer(): Player? {
        return player
    }

    /**
     * Setting the same instance does nothing; a change cancels the children of both scopes and
     * clears uiState, so the next emission builds the layout for the new player.
     */
    fun setPlayer(player: Player?) {
        if (this.player != player) {
            this.player = player
            if (player == null) {
                this.backPressCallback.isEnabled = false
            }

            // Отменяем прошлый и подписываемся на новый
            scope.coroutineContext.cancelChildren()
            castScope.coroutineContext.cancelChildren()
            uiState = null
            seekTracker.setPlayer(this.player)

            maybeSubscribePlayerState()
        }
    }

    /**
     * Runs from setPlayer and onStart; if setPlayer comes before onStart it does nothing, and
     * onStart subscribes later.
     */
    private fun maybeSubscribePlayerState() {
        val currentPlayer = player
        if (currentPlayer != null && bindingOrNull != null && started) {
            val stateSrc = combine(
                currentPlayer.getState(),
                currentPlayer.overlayVisibleState,
                currentPlayer.getCastConnectedState(),
                ::CombinedPlayerState
            ).distinctUntilChanged()
            stateSrc.collectWith(this@PlayerFragment, scope) { playerState ->
                when {
                    playerState.isInPipMode -> if (uiState != UiState.PIP) onPipState()
                    playerState.isConnectedToChromecast -> if (uiState != UiState.CAST) onCastState()
                    playerState.playerState is ErrorState -> onErrorState(playerState.playerState)
                    uiState != UiState.REGULAR -> applyRegularState()
                }
            }
            // Each emission runs the whole fullscreen change, including the wait for rotation,
            // inside this collector.
            currentPlayer.fullscreenState
                .collectWith(this@PlayerFragment, scope) { fullscreen ->
                    onIsFullscreenChanged(fullscreen)
                }

            // Requests are thinned by throttleFirst with a 2000 ms window before startPipActivity
            // runs.
            currentPlayer.pipRequests
                .throttleFirst(2000L)
                .collectWith(this@PlayerFragment, scope) { playerId ->
                    startPipActivity(playerId)
                }
        }
    }

    /**
     * All collectors here run in castScope, so the next layout switch cancels them; both callers
     * cancel castScope before calling this.
     */
    private fun subscribeControlsState(currentPlayer: Player) {
        currentPlayer.isPlayingState.collectWith(this, castScope) {
            // The playing flag goes both to the controls view and to the helper.
            binding.playerControls.playbackState = if (it) PlayerControls.PlaybackState.PLAYING else PlayerControls.PlaybackState.NOT_PLAYING
            playersControlsHelper.setPlaying(
                it
            )
        }
        currentPlayer.loadingState.collectWith(this, castScope) {
            playersControlsHelper.setLoading(
                it
            )
        }
        currentPlayer.playbackEnabledState.collectWith(this, castScope) {
            playersControlsHelper.setPlaybackEnabled(
                it
            )
        }
        currentPlayer.seekAllowedState.collectWith(this, castScope) {
            playersControlsHelper.setSeekAllowed(
                it
            )
        }
        currentPlayer.playPrevAllowedState.collectWith(this, castScope) {
            playersControlsHelper.setPlayPrevAllowed(
                it
            )
        }
        currentPlayer.playNextAllowedState.collectWith(this, castScope) {
            playersControlsHelper.setPlayNextAllowed(
                it
            )
        }
        currentPlayer.controlsEnabledState.collectWith(this, castScope) {
            playersControlsHelper.setControlsEnabled(
                it
            )
        }
        currentPlayer.subtitleAvailabilityState.collectWith(this, castScope) {
            playersControlsHelper.setAudioAllowedState(
                it
            )
        }
        currentPlayer.cameraAvailabilityState.collectWith(this, castScope) {
            playersControlsHelper.setCameraAllowedState(
                it
            )
        }
        // The menu button is allowed when either part of it has something: audio
        // ACCESS_REQUEST_NEEDED with speed change off still gives true, and only NOT_AVAILABLE
        // with speed off gives false.
        combine(
            currentPlayer.audioAvailabilityState.map { it != Availability.NOT_AVAILABLE },
            currentPlayer.playbackSpeedChangeAllowedState
        ) { qualityAvailable, speedChangeAllowed -> qualityAvailable || speedChangeAllowed }
            .collectWith(this@PlayerFragment, castScope) { menuAllowed ->
                playersControlsHelper.setVideoQualityAllowed(menuAllowed)
            }
        currentPlayer.videoTrackFlow.collectWith(this, castScope) {
            playersControlsHelper.setVideoTrack(it)
        }
        currentPlayer.pictureInPictureAllowedFlow.collectWith(this, castScope) {
            playersControlsHelper.setPipAllowed(it)
        }
        currentPlayer.mediaInfoState.collectWith(this, castScope) {
            playersControlsHelper.setMediaInfo(
                it
            )
        }
        currentPlayer.mediaTitleState.collectWith(this, castScope) {
            playersControlsHelper.setMediaTitle(
                it
            )
        }
        // Each prepare request attaches the player's exoPlayer to the view again.
        currentPlayer.prepareRequests.collectWith(this, castScope) {
            binding.playerView.setPlayer(currentPlayer.exoPlayer)
        }

        subscribePositionDurationStreamStatus(currentPlayer, binding)
    }


    /**
     * Launched directly in castScope so it is cancelled with the other control subscriptions;
     * combine recomputes when any of the three flows changes, and collect only drives it.
     */
    private fun subscribePositionDurationStreamStatus(
        currentPlayer: Player,
        ui: PlayerBinding
    ) {
        castScope.launch {
            combine(
                currentPlayer.positionFlow,
                currentPlayer.durationState,
                currentPlayer.streamTypeState
            ) { position, duration, streamType ->
                val isLive = streamType == StreamType.LIVE_ON_AIR
                ui.playerControls.setProgress(position, duration, isLive)
            }.collect()
        }
    }


    /**
     * Suspends until onConfigurationChanged puts a different value into orientationFlow; a timeout
     * ends the wait quietly, other cancellation is rethrown so a cancelled collector stops, and
     * any other error ends the wait. TimeoutCancellationException is itself a
     * CancellationException, so its clause must come first.
     */
    private suspend inline fun waitOrientationChangeFrom(orientation: Int) {
        try {
            // Ждем реальной смены ориентации, если смена ориентации не установится в положенное время - прекращаем ожидание
            withTimeout(FULLSCREEN_TIMEOUT) {
                orientationFlow.first { it != orientation }
            }
        } catch (e: TimeoutCancellationException) {
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
        }
    }

    /**
     * The flag is stored before the null check, so the focus listener sees it even after the view
     * is gone; the orientation is requested and the rotation awaited before reparenting, so the
     * views move in the new orientation. Entering from portrait requests SENSOR_LANDSCAPE and
     * waits up to 800 ms.
     */
    private suspend fun onIsFullscreenChanged(isFullscreen: Boolean) {
        this.isFullscreen = isFullscreen
        val contentContainer = contentContainer
        val rootParent = rootParent
        val insetsController = insetsController
        if (contentContainer == null || rootParent == null || insetsController == null) {
            return
        }
        // Back exits fullscreen only while fullscreen is on.
        backPressCallback.isEnabled = isFullscreen
        val activity = requireActivity()
        val orientation = resources.configuration.orientation
        val requestedOrientation = if (isFullscreen) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            defaultOrientation
        }
        val orientationChangeExpected =
            isOrientationChangeExpected(orientation, activity.requestedOrientation, requestedOrientation)
        activity.requestedOrientation = requestedOrientation
        if (orientationChangeExpected) {
            waitOrientationChangeFrom(orientation)
        }
        if (isFullscreen) {
            val root = binding.getRoot()
            // Moves the root only if it is still in its original parent, so a repeated true
            // emission does not add it twice.
            if (root.parent == rootParent) {
                rootParent.removeView(root)
                contentContainer.addView(root)
            }
            hideActionBar()
            hideSystemBars(insetsController)
        } else {
            val root = binding.getRoot()
            // Mirrors the fullscreen branch: the root returns only if it is currently in the
            // content container.
            if (root.parent == contentContainer) {
                contentContainer.removeView(root)
                rootParent.addView(root)
            }
            // The action bar is shown again only if it was visible before the player went
            // fullscreen.
            if (defaultActionBarVisible) {
                showActionBar()
            }
            // Only bars visible before are shown: status visible and navigation hidden shows the
            // status bar alone, and both hidden passes 0 so nothing is shown.
            val statusBars = if (defaultStatusVisible) WindowInsetsCompat.Type.statusBars() else 0
            insetsController.show(
                if (defaultNavigationVisible) statusBars or WindowInsetsCompat.Type.navigationBars() else statusBars
            )
        }
        binding.playerControls.isFullscreen = isFullscreen
    }

    /**
     * Pending input on the root and its children is cancelled before saving, so no queued click
     * runs after the state is saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        bindingOrNull?.getRoot()?.cancelPendingInputEvents()
        super.onSaveInstanceState(outState)
        if (::playersControlsHelper.isInitialized) {
            playersControlsHelper.saveState(outState)
        }
        saveLocalState(outState)
    }

    /**
     * orientationFlow is updated before the binding check, so a fullscreen wait can end even
     * without a view; landscape switches the controls to FULL and widens the end overlay, anything
     * else gives COMPACT.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        orientationFlow.value = newConfig.orientation
        val currentBinding = bindingOrNull ?: return

        val isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        currentBinding.playerControls
            .mode = if (isLandscape) PlayerControls.Mode.FULL else PlayerControls.Mode.COMPACT
        currentBinding.endActionView
            .wide = isLandscape
    }


    /**
     * Wraps the inflater's context in the player theme, so the layout's styles do not depend on
     * the host activity's theme.
     */
    public override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater: LayoutInflater =
            super.onGetLayoutInflater(savedInstanceState)
        // Провайдим стиль
        return layoutInflater.cloneInContext(
            ContextThemeWrapper(layoutInflater.context, StyleResources.playerTheme)
        )
    }


    /**
     * First creation captures the activity's current window state; recreation reads the saved
     * values instead, and the zoom mode is restored only then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            if (!stateRestored) {
                val activity = requireActivity()
                // Ориентация
                defaultOrientation = activity.requestedOrientation
                // Состояние статус- и навигационной строк
                val windowDecorView = activity.window.decorView
                // Root insets are null while the decor view is not attached, and then both bar
                // flags keep their default of true.
                windowDecorView.rootWindowInsets?.let { windowInsets ->
                    val compat = WindowInsetsCompat.toWindowInsetsCompat(windowInsets)
                    defaultStatusVisible = compat.isVisible(WindowInsetsCompat.Type.statusBars())
                    defaultNavigationVisible = compat.isVisible(WindowInsetsCompat.Type.navigationBars())
                }
                // Состояние actionbar
                defaultActionBarVisible = isActionBarShowing(activity)
            }
        } else {
            if (!stateRestored) {
                // A missing key gives 0 for orientation and the current field values for the
                // flags.
                defaultOrientation =
                    savedInstanceState.getInt(KEY_DEFAULT_ORIENTATION, 0)
                defaultStatusVisible = savedInstanceState.getBoolean(
                    KEY_DEFAULT_STATUS_VISIBLE,
                    defaultNavigationVisible
                )
                defaultNavigationVisible =
                    savedInstanceState.getBoolean(KEY_DEFAULT_NAVIGATION_VISIBLE, defaultNavigationVisible)
                defaultActionBarVisible =
                    savedInstanceState.getBoolean(KEY_DEFAULT_ACTIONBAR_VISIBLE, defaultActionBarVisible)
            }
            // Состояние зума
            resizeMode = savedInstanceState.getInt(KEY_RESIZE_MODE, resizeMode)
        }
    }

    /**
     * Writes the same keys onCreate reads, including the zoom mode.
     */
    private fun saveLocalState(savedInstanceState: Bundle) {
        savedInstanceState.putInt(KEY_DEFAULT_ORIENTATION, defaultOrientation)
        savedInstanceState.putBoolean(KEY_DEFAULT_STATUS_VISIBLE, defaultStatusVisible)
        savedInstanceState.putBoolean(KEY_DEFAULT_NAVIGATION_VISIBLE, defaultNavigationVisible)
        savedInstanceState.putBoolean(KEY_DEFAULT_ACTIONBAR_VISIBLE, defaultActionBarVisible)
        savedInstanceState.putInt(KEY_RESIZE_MODE, resizeMode)
    }

    /**
     * The helper and seek listener are released while the binding is still set, since binding
     * throws once bindingOrNull is cleared; the exoPlayer is detached from the view before the
     * view goes.
     */
    override fun onDestroyView() {
        transitionController?.dismiss()
        transitionController = null
        contentContainer = null
        rootParent = null
        insetsController = null

        playersControlsHelper.release()
        binding.playerControls.removeSeekListener(seekChangeListener)

        binding.playerView.setPlayer(null)
        bindingOrNull = null
        super.onDestroyView()
    }

    /**
     * The back callback is added on every start and is active only while fullscreen; subscribing
     * comes last, after started is true.
     */
    override fun onStart() {
        super.onStart()
        started = true
        requireView().viewTreeObserver.addOnWindowFocusChangeListener(windowFocusListener)
        playersControlsHelper.onStart()

        val onBackPressed = requireActivity().onBackPressedDispatcher
        onBackPressed.addCallback(backPressCallback)

        maybeSubscribePlayerState()
    }

    /**
     * started is cleared first so no new subscription starts; uiState is cleared so the next start
     * applies its layout again, and the back callback is removed so back is not intercepted while
     * stopped.
     */
    override fun onStop() {
        started = false
        val playerScopeCoroutineContext: CoroutineContext = scope.coroutineContext
        playerScopeCoroutineContext.cancelChildren()
        castScope.coroutineContext.cancelChildren()
        uiState = null

        backPressCallback.remove()

        playersControlsHelper.onStop()
        requireView().viewTreeObserver.removeOnWindowFocusChangeListener(windowFocusListener)
        super.onStop()
    }


    /**
     * Coming from the regular layout it first waits 250 ms; it then cancels the control
     * subscriptions, detaches the exoPlayer and hides everything except the PiP message.
     */
    private suspend fun onPipState() {
        if (uiState == UiState.REGULAR) {
            delay(250)
        }
        castScope.coroutineContext.cancelChildren()
        val binding = binding
        binding.playerView.setPlayer(null)
        uiState = UiState.PIP
        binding.playerControls.setVisibility(View.GONE)
        binding.playerControls.isScaleGestureEnabled = false
        binding.endActionView.setVisibility(View.GONE)
        binding.artworkView.setVisibility(View.GONE)
        binding.stateView.setVisibility(View.GONE)
        binding.bottomOverlay.setVisibility(View.GONE)
        binding.topOverlay.setVisibility(View.GONE)
        val message = binding.messageView
        message.setVisibility(View.VISIBLE)
        message.setText(StringResources.pipMessage)
        message.setCompoundDrawablesWithIntrinsicBounds(0, DrawableResources.pipIcon, 0, 0)
        binding.playerView.setVisibility(View.INVISIBLE)
        transitionController?.dismiss()
    }

    /**
     * Each entry into the regular state subscribes the controls again. The previous castScope
     * children are cancelled here first, whichever state it comes from.
     */
    private fun applyRegularState() {
        val binding = binding
        castScope.coroutineContext.cancelChildren()
        uiState = UiState.REGULAR
        // Attaches the current player's exoPlayer, or null when none is set.
        binding.playerView.setPlayer(player?.exoPlayer)
        binding.playerControls.setVisibility(View.VISIBLE)
        binding.playerControls.isScaleGestureEnabled = true
        binding.endActionView.setVisibility(View.GONE)
        // AUTO here, while the cast layout uses ALWAYS_SHOW.
        playersControlsHelper.setVisibilityMode(PlayerControlsHelper.VisibilityMode.AUTO)
        binding.artworkView.setVisibility(View.GONE)
        // Clears any image set for the artwork view while it is hidden.
        binding.artworkView.setImageDrawable(null)
        binding.stateView.setVisibility(View.GONE)
        binding.bottomOverlay.setVisibility(View.GONE)
        binding.topOverlay.setVisibility(View.GONE)
        binding.messageView.setVisibility(View.GONE)
        binding.playerView.setVisibility(View.VISIBLE)
        // Subscribing last means the first values land on views already in their final visibility.
        player?.let {
            subscribeControlsState(it)
        }
    }

    /**
     * The regular state with the video hidden and the error's message in its place; the controls
     * stay, so play tries the stream again.
     */
    private fun onErrorState(state: ErrorState) {
        // From PiP, cast or no layout it first applies the regular layout; from regular or error
        // it skips that, so the control subscriptions are not restarted on each error emission. A
        // later non-error state then reapplies the regular layout, because uiState is ERROR.
        if (uiState != UiState.REGULAR && uiState != UiState.ERROR) applyRegularState()
        uiState = UiState.ERROR
        binding.playerView.setVisibility(View.INVISIBLE)
        val message = binding.messageView
        message.setVisibility(View.VISIBLE)
        message.setText(state.error.message)
        // The PiP icon possibly set before is cleared from the message.
        message.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    /**
     * Cast keeps the controls always shown with scaling off and the video hidden; the artwork
     * shows only while mediaUrl is non-null, and the subscriptions restart in castScope.
     */
    private fun onCastState() {
        castScope.coroutineContext.cancelChildren()
        binding.playerView.setPlayer(null)
        uiState = UiState.CAST
        binding.playerControls.setVisibility(View.VISIBLE)
        binding.playerControls.isScaleGestureEnabled = false
        binding.endActionView.setVisibility(View.GONE)
        playersControlsHelper.setVisibilityMode(PlayerControlsHelper.VisibilityMode.ALWAYS_SHOW)
        binding.stateView.setVisibility(View.GONE)
        binding.bottomOverlay.setVisibility(View.GONE)
        binding.topOverlay.setVisibility(View.GONE)
        binding.playerView.setVisibility(View.INVISIBLE)
        player?.let {
            subscribeControlsState(it)
            it.mediaUrlState.collectWith(this, castScope) { mediaUrl ->
                binding.artworkView.setVisibility(if (mediaUrl != null) View.VISIBLE else View.GONE)
            }
        }
    }

}
