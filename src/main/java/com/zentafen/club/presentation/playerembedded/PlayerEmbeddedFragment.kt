/*
 * Embeds a player screen inside a parent fragment that implements PlayerHost, and switches among a
 * placeholder image, the player container, an error view, an area-restriction button and a trial
 * card. The public start and show methods pass media to the activity-scoped
 * PlayerEmbeddedViewModel, and its LiveData drives the views back: playing state starts and stops
 * the trial countdown, errors show the error view, and position can trigger the app review
 * request. Trial state is held in trialTimer, trialDurationMillis and remainingMillis.
 * startPlayback sets them, each TrialCountdownTimer tick updates remainingMillis, onStop cancels
 * the timer, and onStart resumes from what remains. The host is captured in onAttach and cleared
 * in onDetach, so host callbacks made while it is null do nothing.
 */
package com.zentafen.club.presentation.playerembedded

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.activity.addCallback
import androidx.annotation.DrawableRes
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.LiveData
import com.zentafen.club.R
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.NewsListItem
import com.zentafen.club.data.model.PlayerFeatureRestriction
import com.zentafen.club.data.model.PlayerQualityRestriction
import com.zentafen.club.data.model.UserWrapper
import com.zentafen.club.data.model.VideoPlatform
import com.zentafen.club.data.model.analytics.params.AnalyticsVideoType
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.mainscreen.MainActivity
import com.zentafen.club.presentation.playerembedded.accessrequest.AccessRequestBottomSheetFragment
import nskobfuscated.databinding.FragmentPlayerEmbeddedBinding
import nskobfuscated.databinding.PlayerTrialCardBinding
import nskobfuscated.exceptions.AreaRestrictionException
import nskobfuscated.extensions.copyText
import nskobfuscated.extensions.loadImage
import nskobfuscated.extensions.snack
import nskobfuscated.extensions.snackError
import nskobfuscated.player.PlayerMedia
import nskobfuscated.player.PlayerErrorHelper
import nskobfuscated.player.PlayerErrorState
import nskobfuscated.statistics.PlayerStatisticData
import nskobfuscated.state.Resource
import nskobfuscated.viewbinding.viewBinding
import ru.vellanix.playersdk.PlayerError
import ru.vellanix.playersdk.statistics.matchtv.MediaStateCode
import ru.vellanix.playersdk.ui.PlayerFragment
import java.util.concurrent.TimeUnit

class PlayerEmbeddedFragment : BaseFragment(R.layout.fragment_player_embedded) {

    // Callbacks to the parent fragment hosting the embedded player.

    interface PlayerHost {
        /**
         * Defaults to null; the result is passed to initPlayer in onCreate.
         */
        fun getNotificationId(): Int? = null

        /**
         * Passed to initPlayer, and used by hasPlayerId only when the view model has no player id
         * of its own.
         */
        val playerId: String?
        val playerTitle: String?

        fun onPlayerClosed()

        /**
         * Invoked from the trial card button.
         */
        fun onSubscribeRequested()

        /**
         * Invoked when the child access request returns a result, after the player's child
         * fragments have been popped.
         */
        fun onAccessGranted()

        /** Called once the embedded player views have been set up. */
        fun onViewReady() {}

        /** Called when the trial countdown finishes. */
        fun onTrialEnded()

        /** Called on view destruction when at least 5 seconds of the trial were watched. */
        fun onWatchProgress()
    }

    /**
     * Scoped to the activity, so any fragment of the same activity that asks for this type gets
     * the same view model and player.
     */
    private val viewModel by activityViewModels<PlayerEmbeddedViewModel>()
    /**
     * Binds the view that already exists instead of inflating one, so it can only be used once the
     * view has been created.
     */
    private val binding by viewBinding { fragment -> FragmentPlayerEmbeddedBinding.bind(fragment.requireView()) }
    /**
     * Set only when the parent fragment implements PlayerHost; otherwise every host call is a
     * no-op.
     */
    private var host: PlayerHost? = null


    /**
     * Backs isParentEnabled.
     */
    private var fullscreen: Boolean = false
    private var inPictureInPicture: Boolean = false

    /**
     * Holds a timer only while a countdown is running; it is cancelled and set to null on stop,
     * when playback stops, in cancelTrial and on player error.
     */
    private var trialTimer: CountDownTimer? = null
    /**
     * Total trial length, set by startPlayback. It is the denominator for the progress bar and the
     * base for the five-second watch check.
     */
    private var trialDurationMillis: Long? = null
    /**
     * Trial time left. It is updated on every tick and set to zero on finish. While it is null,
     * startTrialCountdown does nothing.
     */
    private var remainingMillis: Long? = null

    override fun onCreateData() {
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        binding.imageViewPlayerEmbeddedClose.setOnClickListener {
            closePlayer()
        }

        // Tied to viewLifecycleOwner, so the callback goes away with the view. While the view
        // exists, back always closes the player rather than navigating.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner
        ) { closePlayer() }

        // Attaches the view model's player to the child PlayerFragment before the host is told the
        // view is ready.
        setupViews()

        host?.onViewReady()
    }

    /**
     * onAttach runs before onCreate, so the host is already set when onCreate reads its
     * notification id and player id.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (parentFragment as? PlayerHost)?.let { host = it }
    }

    override fun onDetach() {
        host = null
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Because the view model is activity-scoped, this runs against the same instance every
        // time the fragment is created.
        viewModel.initPlayer(
            requireContext(),
            R.drawable.ic_notification,
            host?.getNotificationId(),
            host?.playerId
        )

        // Listens on childFragmentManager, which is where AccessRequestBottomSheetFragment is
        // shown, and stops listening with this fragment's lifecycle.
        childFragmentManager.setFragmentResultListener("access_request_req", this) { _, _ ->
            (childFragmentManager.findFragmentById(R.id.fragmentContainerPlayerEmbedded) as? PlayerFragment)
                ?.popChildFragments()

            host?.onAccessGranted()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reloads the user; the userStateLive observer then shares the loaded user or shows the
        // error.
        binding.viewPlayerError.buttonErrorSecondary.setOnClickListener {
            viewModel.loadUser()
        }
    }

    override fun onDestroyView() {
        (childFragmentManager.findFragmentById(R.id.fragmentContainerPlayerEmbedded) as? PlayerFragment)
            ?.setPlayer(null)

        val duration = trialDurationMillis
        val remaining = remainingMillis
        // Example: a 30 s trial with 22,000 ms left means 8,000 ms watched, so the host is
        // notified; with 27,000 ms left only 3,000 ms were watched and nothing happens. If no
        // trial was started, both values are null and the check is skipped.
        if (duration != null && remaining != null && duration - remaining >= 5_000) {
            host?.onWatchProgress()
        }

        super.onDestroyView()
    }

    private fun setupViews() {
        (childFragmentManager.findFragmentById(R.id.fragmentContainerPlayerEmbedded) as? PlayerFragment)
            ?.setPlayer(viewModel.player)
    }


    override fun onStart() {
        super.onStart()
        // Resumes the countdown from remainingMillis, but only if the player is already playing.
        startTrialCountdown()

        viewModel.onStart()
    }

    override fun onStop() {
        // remainingMillis keeps the last tick's value, so the next onStart continues the countdown
        // instead of restarting it.
        trialTimer?.cancel()
        trialTimer = null

        val activity = requireActivity()
        viewModel.onStop(
            isConfigurationChange = activity.isChangingConfigurations,
            isScreenVisible = parentFragment?.isVisible ?: false,
            isActivityFinishing = activity.isFinishing
        )

        super.onStop()
    }

    override val isAnalyticsEnabled: Boolean get() = inPictureInPicture

    override val isParentEnabled: Boolean get() = fullscreen

    override fun initViews() {
        val vm = viewModel
        bindViewModel(vm)

        // Pausing cancels the countdown and resuming recreates it from the remaining time, so the
        // trial only runs down while the media plays.
        observeLiveData(vm.playingStateLive) { playing ->
            if (playing) {
                startTrialCountdown()
            } else {
                trialTimer?.cancel()
                trialTimer = null
            }
        }

        observeLiveData(vm.statisticsLive) { result ->
            if (result is Resource.PaymentResultTypes<*>) {
                // The cast assumes the statistics resource carries PlayerStatisticData.
                vm.setStatisticData(result.data as PlayerStatisticData)
            }
        }

        observeLiveData(vm.errorLive, ::onPlayerError)

        observeLiveData(vm.positionLive) { it?.let(::reportPlayingTime) }

        // Loading is ignored. Success shares the loaded user, and Empty shows its message as an
        // error snackbar.
        observeLiveData(vm.userStateLive) { result ->
            when (result) {
                is Resource.PaymentResultTypes<*> -> vm.share((result.data as UserWrapper).user)
                is Resource.Empty<*> -> snackError(result.message)
                is Resource.Loading<*> -> Unit
            }
        }

        // Copy the support e-mail address and tell the user about it.
        observeLiveData(vm.shareUnavailableLive) {
            context?.copyText(getString(R.string.about_write_us_email))
            snack(getString(R.string.about_write_us_email_copied))
        }

        // While loading, audio is muted with shouldSave = false. When loading ends, the stored
        // mute state is applied again.
        observeLiveData(vm.loadingStateLive) { newState ->
            if (newState == true) {
                exitFullscreen()
            } else {
                vm.applyMuteState()
            }
        }

        observeLiveData(vm.mediaStartedLive) {
            // The tag lookup stops repeated emissions from stacking several access request sheets.
            if (childFragmentManager.findFragmentByTag("access_request_tag") == null) {
                AccessRequestBottomSheetFragment.newInstance()
                    .show(childFragmentManager, "access_request_tag")
            }
        }
    }


    /**
     * Marks the player container invisible rather than gone, so it keeps its layout space. It also
     * clears play-when-ready, hides the error view and turns audio off.
     */
    fun showPlaceholder() {
        binding.imageViewPlaceholder.isVisible = true
        clearPlayerState()
        binding.fragmentContainerPlayerEmbedded.isInvisible = true
        updateErrorState(false)
        setFullscreen(false)
    }

    fun loadPlaceholderImage(
        imageUrl: String? = null,
        @DrawableRes placeholderRes: Int = R.drawable.bg_list_item_placeholder
    ) {
        binding.imageViewPlaceholder.loadImage(url = imageUrl, placeholder = placeholderRes)
    }

    /**
     * Changes only the placeholder image. Visibility and playback are left as they are.
     */
    fun showBroadcast(broadcast: ListPpv) {
        binding.imageViewPlaceholder.loadImage(url = broadcast.imageUrl, placeholder = R.drawable.bg_list_item_placeholder)
    }


    /**
     * Shows the trial card in its locked form; showTrialLocked also switches the view to the
     * placeholder.
     */
    fun showTrialMessage(text: String) {
        showTrialCard(text)
        showTrialLocked()
    }

    /**
     * Loading shows the spinner and hides the error view. Success only hides the spinner. Empty
     * shows the area restriction message when the throwable is AreaRestrictionException, and the
     * generic error view otherwise.
     */
    fun <T> handleResult(result: Resource<T>) {
        when (result) {
            is Resource.Loading<*> -> {
                showLoading(true)
                updateErrorState(false)
            }

            is Resource.PaymentResultTypes<*> -> {
                showLoading(false)
            }

            is Resource.Empty<*> -> {
                showLoading(false)
                if (result.throwable is AreaRestrictionException) {
                    showAreaRestriction(getString(R.string.player_video_area_restriction))
                } else {
                    updateErrorState(true)
                }
            }
        }
    }

    /**
     * Hides the trial card so that only the restriction button is shown over the placeholder.
     */
    fun showAreaRestriction(text: String) {
        binding.apply {
            buttonAreaRestriction.apply {
                this.text = text
                isVisible = true
            }
            cardViewTrial.root.isVisible = false
        }
        clearPlayerState()
        showPlaceholder()
    }

    fun showLoading(isLoading: Boolean) {
        binding.frameLayoutPlayerLoading.isVisible = isLoading
    }

    /** Pauses playback, reports the watch time and notifies the host. */
    fun closePlayer() {
        // Passes the total watch time so that a session of 30 minutes or more can still request
        // the app review.
        viewModel.onPause()
        reportPlayingTime(viewModel.watchTimeMillis)
        host?.onPlayerClosed()
    }

    /** Whether this fragment plays the player with [playerId]. */
    fun hasPlayerId(playerId: String?): Boolean {
        if (viewModel.playerId != null) {
            return viewModel.playerId == playerId
        }
        return host?.playerId == playerId
    }

    /**
     * Starts playback of a list of media items.
     */
    fun startPlaylist(
        mediaItems: List<PlayerMedia>,
        state: MediaStateCode,
        videoType: AnalyticsVideoType,
        videoId: Int,
        paid: Boolean,
        index: Int,
        highlights: List<NewsListItem>? = null,
        videoPlatform: VideoPlatform? = null,
        durationMillis: Long? = null,
        channelId: Int? = null,
        channelTitle: String? = null,
        playWhenReady: Boolean = false
    ) {
        // Each call builds a new PendingIntent with a fresh request code for the player's content
        // intent.
        viewModel.playMediaList(
            medias = mediaItems,
            playWhenReady = playWhenReady,
            videoType = videoType,
            videoId = videoId,
            paid = paid,
            index = index,
            highlights = highlights,
            duration = durationMillis,
            channelId = channelId,
            channelTitle = channelTitle,
            contentIntent = createPlayerPendingIntent()
        )

        // Full playback is not a trial, so any countdown is stopped and the trial card is removed.
        cancelTrial()

        // Without autoplay the views stay as they are, and audio and screen visibility are not
        // changed here.
        if (playWhenReady) {
            showPlayer()
        }

        // Statistics are loaded only when a platform is given; startPlayback and
        // startRestrictedPlayback always pass one.
        if (videoPlatform != null) {
            viewModel.loadPlayerStatistics(state, videoPlatform)
        }
    }

    /**
     * Starts trial playback of [mediaItem] with a countdown of [seconds].
     */
    fun startPlayback(
        mediaItem: PlayerMedia,
        text: String,
        seconds: Int,
        state: MediaStateCode,
        videoType: AnalyticsVideoType,
        videoId: Int,
        paid: Boolean,
        videoPlatform: VideoPlatform,
        durationMillis: Long? = null,
        channelId: Int? = null,
        channelTitle: String? = null,
        playWhenReady: Boolean = false
    ) {
        showTrialCard(text)

        // Puts the card in countdown mode: the lock is hidden and the timer and progress bar are
        // shown.
        binding.cardViewTrial.apply {
            imageViewTrialLock.isVisible = false
            progressBarTrial.isVisible = true
            textViewTimer.isVisible = true
        }

        binding.apply {
            imageViewPlaceholder.isVisible = false
            fragmentContainerPlayerEmbedded.isVisible = true
            // Shows the full trial length and a full bar until the first tick overwrites them.
            cardViewTrial.textViewTimer.text = seconds.toString()
            cardViewTrial.progressBarTrial.progress = 100
        }

        viewModel.apply {
            // A trial preview neither loops nor plays sound, unlike showPlayer, which turns both
            // on.
            setLooping(false)
            setAudioEnabled(false)

            setMediaAndPlay(
                media = mediaItem,
                playWhenReady = playWhenReady,
                videoType = videoType,
                videoId = videoId,
                paid = paid,
                featureRestrictions = emptyList(),
                qualityRestrictions = emptyList(),
                duration = durationMillis,
                channelId = channelId,
                channelTitle = channelTitle
            )
        }

        // Example: seconds = 30 gives 30,000 ms for both values. The countdown starts now only if
        // playing; otherwise the playingStateLive observer starts it later.
        remainingMillis = TimeUnit.SECONDS.toMillis(seconds.toLong())
        trialDurationMillis = remainingMillis
        startTrialCountdown()

        viewModel.apply {
            // The screen is reported as not visible for the trial preview; showPlayer reports it
            // as visible.
            setScreenVisible(false)

            loadPlayerStatistics(state, videoPlatform)
        }
    }

    /**
     * Starts playback of [mediaItem] with the given feature and quality restrictions.
     */
    fun startRestrictedPlayback(
        mediaItem: PlayerMedia,
        state: MediaStateCode,
        videoType: AnalyticsVideoType,
        videoId: Int,
        paid: Boolean,
        videoPlatform: VideoPlatform,
        featureRestrictions: List<PlayerFeatureRestriction>,
        qualityRestrictions: List<PlayerQualityRestriction>,
        durationMillis: Long? = null,
        channelId: Int? = null,
        channelTitle: String? = null,
        playWhenReady: Boolean = false
    ) {
        // Passes the caller's feature and quality restrictions through, where startPlayback passes
        // empty lists.
        viewModel.setMediaAndPlay(
            media = mediaItem,
            playWhenReady = playWhenReady,
            videoType = videoType,
            videoId = videoId,
            paid = paid,
            featureRestrictions = featureRestrictions,
            qualityRestrictions = qualityRestrictions,
            contentIntent = createPlayerPendingIntent(),
            duration = durationMillis,
            channelId = channelId,
            channelTitle = channelTitle
        )

        cancelTrial()

        if (playWhenReady) {
            showPlayer()
        }

        viewModel.loadPlayerStatistics(state, videoPlatform)
    }


    /**
     * With an errorState, the view is styled by severity and shows that state's message. Without
     * one, the warning style is used and the text stays as it was. hideButton only hides the retry
     * button; this method never shows it again.
     */
    fun updateErrorState(
        isError: Boolean,
        hideButton: Boolean = false,
        errorState: PlayerErrorState? = null
    ) {
        binding.viewPlayerError.let { errorBinding ->
            errorBinding.root.isVisible = isError

            if (errorState != null) {
                when (errorState) {
                    is PlayerErrorState.Recoverable -> {
                        PlayerErrorHelper.recoverableStyles(errorBinding)
                    }
                    is PlayerErrorState.Warning -> {
                        PlayerErrorHelper.warningStyles(errorBinding)
                    }
                    is PlayerErrorState.Fatal -> {
                        PlayerErrorHelper.fatalStyles(errorBinding)
                    }
                }

                errorBinding.textViewPlayerError.text = getString(errorState.messageRes)
            } else {
                PlayerErrorHelper.warningStyles(errorBinding)
            }

            if (hideButton) {
                errorBinding.buttonError.isVisible = false
            }
        }
    }

    fun setErrorRetryListener(listener: () -> Unit) {
        // Runs the caller's retry action, then hides the error view.
        binding.viewPlayerError.buttonError.setOnClickListener {
            listener()
            updateErrorState(false)
        }
    }

    fun setPlayerEnabled(isEnabled: Boolean) {
        viewModel.setPlaybackEnabled(isEnabled)
    }

    /**
     * Only turns audio on or off; no fullscreen layout or field is changed here.
     */
    fun setFullscreen(fullscreen: Boolean) {
        viewModel.setAudioEnabled(fullscreen)
    }

    fun showFullscreenPlayer() {
        binding.imageViewPlaceholder.isVisible = false
        enterFullscreen()
        binding.fragmentContainerPlayerEmbedded.isVisible = true
        updateErrorState(false)
        setFullscreen(true)
    }

    /**
     * Turns on play-when-ready before showing the player, which also unmutes audio and turns on
     * looping.
     */
    fun enterFullscreen() {
        with(binding) {
            viewModel.enablePlayWhenReady()
            showPlayer()
        }
    }

    fun clearPlayerState() {
        viewModel.disablePlayWhenReady()
    }

    fun exitFullscreen() {
        // Unlike the other setAudioEnabled calls in this class, passes shouldSave = false.
        viewModel.setAudioEnabled(false, shouldSave = false)
    }

    private fun showPlayer() {
        // Keeps the display awake while the player is shown.
        binding.root.keepScreenOn = true
        binding.imageViewPlaceholder.isVisible = false
        binding.fragmentContainerPlayerEmbedded.isVisible = true
        viewModel.setLooping(true)
        viewModel.setAudioEnabled(true)
        viewModel.setScreenVisible(true)
    }

    fun onDismissRequested() = viewModel.applyMuteState()

    fun startTrialCountdown() {
        val trialCardBinding = binding.cardViewTrial

        // Only run the countdown while the player is playing
        if (viewModel.playingStateLive.value == true) {
            remainingMillis?.let { millis ->
                trialTimer?.cancel()
                // The new timer counts only the time left, so the progress bar continues from
                // where it stopped instead of refilling.
                trialTimer = TrialCountdownTimer(millis, trialCardBinding)
                trialTimer?.start()
            }
        }
    }

    private fun cancelTrial() {
        trialTimer?.cancel()
        trialTimer = null
        binding.cardViewTrial.root.isGone = true
    }

    /**
     * Hides the area-restriction button so it never overlaps the trial card.
     */
    private fun showTrialCard(message: String) {
        binding.buttonAreaRestriction.isVisible = false
        binding.cardViewTrial.apply {
            cardViewTrial.isVisible = true
            textViewTrialMessage.text = message
            buttonTrial.setOnClickListener(::onTrialCardClicked)
        }
    }


    private fun onTrialCardClicked(view: View) {
        host?.onSubscribeRequested()
    }

    /**
     * Replaces the countdown with the lock icon and falls back to the placeholder, which stops
     * play-when-ready and mutes audio.
     */
    private fun showTrialLocked() {
        binding.cardViewTrial.apply {
            progressBarTrial.isInvisible = true
            textViewTimer.isGone = true
            imageViewTrialLock.isVisible = true
        }
        showPlaceholder()
    }

    private fun createPlayerPendingIntent(): PendingIntent {
        // Deep link that reopens the player screen.
        val uri = getString(R.string.deep_link_player_template, host?.playerTitle, viewModel.playerId)
        val intent = MainActivity.createIntent(
            context = requireContext(),
            playerId = viewModel.playerId,
            playerDeeplink = uri,
            action = "openPlayerScreenAction",
        )
        // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity instance instead of
        // stacking a new one.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // A distinct request code per call keeps earlier PendingIntents from being replaced;
        // FLAG_IMMUTABLE keeps other apps from altering the intent.
        return PendingIntent.getActivity(context, nextId(), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun reportPlayingTime(playingTimeMs: Long) {
        // The threshold is 1,800,000 ms, so exactly 30 minutes of watch time already triggers the
        // review request to the parent.
        if (playingTimeMs >= TimeUnit.MINUTES.toMillis(30)) {
            parentFragment?.setFragmentResult("should_show_app_review", Bundle.EMPTY)
        }
    }

    // Countdown timer for the trial preview
    private inner class TrialCountdownTimer(
        millis: Long,
        private val trialCard: PlayerTrialCardBinding
    ) : CountDownTimer(millis, 1_000) {
        /**
         * Setting remainingMillis to zero records the whole trial as watched; for a 30 s trial,
         * onDestroyView then sees 30,000 ms, which is at least 5,000 ms.
         */
        override fun onFinish() {
            showTrialLocked()
            host?.onTrialEnded()
            remainingMillis = 0L
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Rounds up for display: 29,400 ms left gives toSeconds 29 plus 1, so 30 is shown and
            // the timer does not read 0 before it finishes.
            val secondsLeft = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1
            trialCard.textViewTimer.text = secondsLeft.toString()
            trialDurationMillis?.let { duration ->
                val percentage = (millisUntilFinished.toDouble() / duration * 100).toInt()
                trialCard.progressBarTrial.progress = percentage
            }

            // Keep the remaining time so the countdown can resume later
            remainingMillis = millisUntilFinished
        }
    }

    private fun onPlayerError(error: PlayerError?) {
        // A null error is ignored. A real error also mutes and pauses the player and removes the
        // trial card.
        if (error != null) {
            updateErrorState(true, errorState = PlayerErrorHelper.mapStateFromError(error))
            viewModel.apply {
                setAudioEnabled(false)
                pause()
            }

            cancelTrial()
        }
    }

    fun getPlayingStateLive(): LiveData<Boolean> = viewModel.playingStateLive

    /** The playlist's current item (the player's index, kept in the view model's bufferPercentLive). */
    val selectedHighlightPosition: LiveData<Int?> get() = viewModel.bufferPercentLive

    fun hideCloseButton() {
        binding.imageViewPlayerEmbeddedClose.isGone = true
    }

    companion object {
        // Request codes for the player pending intents, wrapping around on overflow.
        private var counter = Int.MIN_VALUE

        /**
         * Gives ids starting at Int.MIN_VALUE + 1. The counter is shared by every instance of this
         * fragment, and after Int.MAX_VALUE it wraps back to Int.MIN_VALUE.
         */
        private fun nextId(): Int {
            counter = when (counter) {
                Int.MAX_VALUE -> Int.MIN_VALUE
                else -> counter + 1
            }
            return counter
        }
    }
}
