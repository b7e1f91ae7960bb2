/*
 * Shows one telecast screen: an embedded player in a child container, the programme details in a
 * collapsing app bar, an optional subscription card and a chat overlay. Playback starts from
 * reload, which binds the schedule from the navigation arguments. That step either asks for
 * sign-in, opens the fullscreen player or requests channel access from the view model. The
 * channel-access LiveData then drives handleTelecastState, which passes the state to the player,
 * binds the subscription card, chooses live, trial or error playback and requests the chat URL.
 * Results from the auth and subscription screens re-check access, reload the stack or restart the
 * trial countdown.
 */
package com.zentafen.club.presentation.telecast.vellanix

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.zentafen.club.R
import com.zentafen.club.data.model.ChannelLive
import com.zentafen.club.data.model.ScheduleEventItem
import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.data.model.analytics.params.AnalyticsVideoType
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.databinding.FragmentVellanixTelecastBinding
import com.zentafen.club.domain.usecase.telecasts.TelecastAndSignedIn
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.playerembedded.PlayerEmbeddedFragment
import com.zentafen.club.presentation.views.ChatView
import com.zentafen.club.presentation.welcome.AuthTarget
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import kotlin.math.roundToInt
import nskobfuscated.channel.ChannelAccess
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.chat.ChatUrl
import nskobfuscated.errors.AccessError
import nskobfuscated.extensions.applyInsetsPadding
import nskobfuscated.extensions.getAttrColor
import nskobfuscated.extensions.getScreenWidth
import nskobfuscated.extensions.getThemeColor
import nskobfuscated.extensions.orNowHours
import nskobfuscated.extensions.setCollapsing
import nskobfuscated.extensions.setDragCallback
import nskobfuscated.extensions.toAgeRating
import nskobfuscated.formatting.DateFormatter
import nskobfuscated.player.PlayerMedia
import ru.vellanix.playersdk.Camera
import nskobfuscated.player.PlayerCallbacks
import nskobfuscated.state.Resource
import nskobfuscated.telecast.TelecastArgs
import ru.vellanix.playersdk.MediaType
import ru.vellanix.playersdk.TrackInfoGroup as f
import ru.vellanix.playersdk.statistics.matchtv.MediaStateCode

/**
 * Acts as the player's host: the embedded player fragment calls back into the overrides below for
 * trial, watch progress, subscription and close events.
 */
class VellanixTelecastFragment :
    BaseFragment(R.layout.fragment_vellanix_telecast),
    PlayerEmbeddedFragment.PlayerHost,
    PlayerCallbacks {
    /**
     * Bound from requireView, so it is usable only while the fragment has a view.
     */
    private val binding: FragmentVellanixTelecastBinding by viewBinding { fragment: BaseFragment ->
        FragmentVellanixTelecastBinding.bind(fragment.requireView())
    }
    /**
     * Exposed to the player host contract; only this class may assign it.
     */
    override var isPlayerFullscreen = false
        private set
    override var isCollapsed = false
        private set
    /**
     * Last vertical offset of the nested scroll view, kept by onScrollChanged; applyCollapsing
     * changes the collapse mode at once only when this is 0.
     */
    private var scrollY = 0
    /**
     * Created at most once per view by showChat, and released and cleared in onDestroyView.
     */
    private var chatView: ChatView? = null
    @Inject
    lateinit var analyticsManager: AnalyticsManager
    @Inject
    lateinit var dateFormatter: DateFormatter
    private val args: TelecastArgs by navArgs()
    private val viewModel: VellanixTelecastViewModel by viewModels()
    /**
     * Telecast from the arguments, read once. It is null when the arguments carry none, and then
     * the archive branches below fall back to the live schedule and stream URL.
     */
    private val scheduleEvent by lazy {
        args.telecastAndSignedIn.telecast
    }

    /**
     * The trial countdown restarts before the auth target is checked, so it resumes even when the
     * screen then closes.
     */
    private fun onAuthReturned(bundle: Bundle) {
        getPlayerFragment()?.startTrialCountdown()
        handleAuthTarget(bundle)
    }

    private fun onSubscriptionClosed() {
        getPlayerFragment()?.startTrialCountdown()
    }

    private fun setupMenu() =
        binding.toolbarTelecastToolbar.menu
            .findItem(R.id.close_telecast)
            .setOnMenuItemClickListener { onCloseClicked() }

    /**
     * Returns true so the menu click counts as handled, after sending the same command the player
     * uses on close.
     */
    private fun onCloseClicked() =
        true.apply {
            viewModel.emitDefaultCommand()
        }

    /**
     * The title is shown only while the app bar is expanded; collapsed, the title is cleared and
     * the toolbar hidden.
     */
    private fun updateToolbar(toolbarTitle: String) {
        binding.apply {
            setupAppBar(
                true,
                appbarLayoutTelecastAppbar,
                collapsingToolbarLayoutTelecast,
                toolbarTelecastToolbar,
                root,
                null,
                requireContext().getAttrColor(R.attr.colorOnBackground)
            ) { isExpanded, _ ->
                toolbarTelecastToolbar.title = if (isExpanded) toolbarTitle else ""
                toolbarTelecastToolbar.isVisible = isExpanded
            }
        }
    }

    /**
     * Adds the chat overlay to the root only once per view; later calls do nothing while chatView
     * is set.
     */
    private fun showChat() {
        binding.apply {
            if (chatView == null) {
                chatView = ChatView(requireContext())
                // The view id lives in the view model, so a recreated view reuses the same id and
                // initFromArguments can tell that the chat was already shown.
                if (viewModel.getSelectedPosition() == null) {
                    viewModel.setSelectedPosition(
                        View.generateViewId()
                    )
                }
                chatView?.apply {
                    id = viewModel.getSelectedPosition() ?: 0
                    layoutParams =
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                    // The chat starts below the 16:9 player.
                    val playerTopPadding =
                        requireActivity().getScreenWidth() * 0.5625 +
                            this@VellanixTelecastFragment.resources
                                .getDimensionPixelSize(R.dimen.player_indicator_radius)
                    // For a 1080 px wide screen the offset is 1080 × 0.5625 = 607.5 plus the
                    // indicator radius. With a radius of 24 px that is 631.5, rounded to 632.
                    setPadding(0, playerTopPadding.roundToInt(), 0, 0)
                    onErrorReceivedListener = {
                        analyticsManager.trackEvent(ErrorEvent(it))
                    }
                    // Leaving the chat lets the app bar be dragged again (scrollToChat blocks it)
                    // and hides the dark line that the open animation showed.
                    setOnExitClickListener {
                        appbarLayoutTelecastAppbar.setDragCallback(nestedScrollViewTelecast) { true }
                        viewDarkLineUnderPlayer.isVisible = false
                    }
                    onAuthButtonClick = { viewModel.onSignIn(AuthTarget.Chat) }
                    onOpenAnimationEnd = {
                        viewDarkLineUnderPlayer.isVisible = true
                    }
                }
                root.addView(chatView)
            }
        }
    }

    /**
     * The branches are tried in order. An empty stream URL shows the error state. Granted access
     * plays with the subtitle and quality restrictions. An ended trial only shows the trial
     * message. Any other case plays as a trial.
     */
    private fun applyTelecast(telecast: ChannelLive) {
        val trialNotificationMessage = getString(R.string.player_trial)
        when {
            telecast.streamUrl.isEmpty() -> {
                getPlayerFragment()?.showLoading(isLoading = false)
                getPlayerFragment()?.updateErrorState(true)
            }

            telecast.access.isGranted -> {
                binding.subscriptionView.isVisible = false
                getPlayerFragment()?.showLoading(isLoading = false)
                if (telecast.streamUrl.isNotEmpty()) {
                    // Granted playback carries no trial countdown, unlike the trial branch below.
                    getPlayerFragment()?.startRestrictedPlayback(
                        mediaItem = buildPlayerSource(telecast),
                        state = MediaStateCode.LIVE,
                        videoType = AnalyticsVideoType.TV,
                        videoId = telecast.channelId,
                        paid = false,
                        videoPlatform = telecast.platform,
                        featureRestrictions = telecast.subtitles,
                        qualityRestrictions = telecast.qualities,
                        durationMillis = computeElapsedMillis(telecast),
                        channelId = telecast.channelId,
                        channelTitle = telecast.stream.title,
                        playWhenReady = true
                    )
                } else {
                    getPlayerFragment()?.showPlaceholder()
                }
            }

            // Reached only when access is not granted, so the trial message replaces playback
            // entirely.
            telecast.access.isTrialOver -> {
                getPlayerFragment()?.showTrialMessage(trialNotificationMessage)
            }

            else -> {
                if (telecast.streamUrl.isNotEmpty()) {
                    // The trial countdown length comes from the access data, in seconds.
                    getPlayerFragment()?.startPlayback(
                        mediaItem = buildPlayerSource(telecast),
                        text = trialNotificationMessage,
                        seconds = telecast.access.trialLength,
                        state = MediaStateCode.LIVE,
                        videoType = AnalyticsVideoType.TV,
                        videoId = telecast.channelId,
                        paid = false,
                        videoPlatform = telecast.platform,
                        durationMillis = computeElapsedMillis(telecast),
                        channelId = telecast.channelId,
                        channelTitle = telecast.stream.title,
                        playWhenReady = true
                    )
                } else {
                    getPlayerFragment()?.showLoading(isLoading = false)
                    getPlayerFragment()?.showPlaceholder()
                }
            }
        }
    }

    /**
     * Shows the telecast details, then picks one start path: sign-in dialog, fullscreen player for
     * an existing player id, or an access request.
     */
    private fun bindSchedule(telecastAndSignedIn: TelecastAndSignedIn) {
        binding.apply {
            // The details block is hidden when the arguments carry no telecast.
            constraintLayoutTelecast.isVisible = telecastAndSignedIn.telecast != null
            telecastAndSignedIn.telecast?.let { telecast ->
                getPlayerFragment()?.loadPlaceholderImage(telecast.imageUrl)
                getPlayerFragment()?.showPlaceholder()
                bindTelecastInfo(telecast)

                val channel = telecast.channel
                // The same condition is used by the playerId getter, so the host reports no player
                // id whenever this dialog is raised.
                if (
                    channel != null &&
                    channel.isRequiredAuth == true &&
                    !telecastAndSignedIn.isSignedIn &&
                    !channel.isStreamAvailable
                ) {
                    viewModel.onAuthDialog(
                        AuthDialogTarget.Telecast(
                            channel.id,
                            args.telecastId
                        )
                    )
                } else if (args.playerId != null) {
                    viewModel.loadChatUrl(telecast.channel?.chatId)
                    getPlayerFragment()?.showFullscreenPlayer()
                } else if (viewModel.channelAccess.value?.isLoading != true) {
                    viewModel.loadChannelAccess(args.channelId)
                }
                // Retry from the player's error state re-requests channel access for the same
                // channel.
                getPlayerFragment()?.setErrorRetryListener {
                    viewModel.loadChannelAccess(args.channelId)
                }
            } ?: run {
                // Without a telecast only the background is set, and access is loaded unless a
                // player id was passed.
                root.setBackgroundColor(requireContext().getThemeColor(R.attr.colorOnBackground))
                if (args.playerId == null) {
                    viewModel.loadChannelAccess(args.channelId)
                }
            }
        }
    }

    /**
     * Optional fields hide their views when empty, so the layout collapses around missing
     * description, age rating or note.
     */
    private fun bindTelecastInfo(currentTelecast: ScheduleEventItem) {
        binding.apply {
            textViewTelecastTitle.text = currentTelecast.title
            // A missing start or end time is replaced through orNowHours before formatting.
            textViewTelecastTime.text =
                getString(
                    R.string.telecast_time_placeholder,
                    dateFormatter.formatTime(
                        currentTelecast.startTime.orNowHours()
                    ),
                    dateFormatter.formatTime(
                        currentTelecast.endTime.orNowHours()
                    )
                )
            if (currentTelecast.description.isNullOrEmpty()) {
                textViewTelecastDescription.isVisible = false
            } else {
                textViewTelecastDescription.isVisible = true
                textViewTelecastDescription.text = currentTelecast.description
            }

            if (currentTelecast.ageRestriction.isNullOrEmpty()) {
                textViewTelecastAgeRestriction.isVisible = false
            } else {
                textViewTelecastAgeRestriction.isVisible = true
                textViewTelecastAgeRestriction.text = currentTelecast.ageRestriction
            }
            if (currentTelecast.note.isNullOrBlank()) {
                hideTextView.isVisible = false
                viewTelecastDividerThree.isVisible = false
            } else {
                hideTextView.isVisible = true
                viewTelecastDividerThree.isVisible = true
                hideTextView.text = currentTelecast.note
            }
            // This reads the visibility set just above, so it must run after the description and
            // age rating are bound.
            viewTelecastDividerTwo.isVisible =
                !textViewTelecastDescription.isGone || !textViewTelecastAgeRestriction.isGone
            updateToolbar(currentTelecast.title.orEmpty())
        }
    }

    /**
     * For an archive with a telecast, the span runs from start to end plus five minutes. For
     * example, 20:00 to 21:00 gives 65 minutes, or 3,900,000 ms. Otherwise the live schedule's
     * span is used, or null without a start time.
     */
    private fun computeElapsedMillis(telecast: ChannelLive): Long? =
        if (args.isArchive && scheduleEvent != null) {
            ChronoUnit.MILLIS.between(
                scheduleEvent!!.startTime,
                scheduleEvent!!.endTime.plusMinutes(5)
            )
        } else {
            if (telecast.schedule?.startTime == null) {
                null
            } else {
                ChronoUnit.MILLIS.between(telecast.schedule?.startTime, telecast.schedule?.endTime)
            }
        }

    /**
     * Archive playback uses the time-shift URL for the telecast's window; otherwise the live
     * stream URL is used.
     */
    private fun buildPlayerSource(telecast: ChannelLive): PlayerMedia {
        val schedule = telecast.schedule
        val streamUrl =
            if (args.isArchive && scheduleEvent != null) {
                telecast.timeShiftUrl(scheduleEvent!!.startTime, scheduleEvent!!.endTime)
            } else {
                telecast.streamUrl
            }
        // Empty camera and audio lists become null instead of empty values.
        val multiCamSources =
            telecast.cameras.takeIf { it.isNotEmpty() }?.map { Camera(title = it.title, uri = it.url) }
        val audioGroups =
            telecast.audioTracks.takeIf { it.isNotEmpty() }?.let { tracks ->
                f(
                    "audio",
                    tracks.map { track ->
                        f.Entry(track.name, track.url)
                    },
                )
            }
        // The title follows the archive telecast when archived, but the age rating and poster
        // always come from the channel's schedule.
        val streamTitle = if (args.isArchive) scheduleEvent?.title else schedule?.title
        val ageRating = schedule?.ageRestriction?.toAgeRating()
        val posterImageUrl = schedule?.imageUrl
        // Both live and archive sources are passed as HLS.
        return PlayerMedia(
            path = streamUrl,
            type = MediaType.HLS,
            title = streamTitle,
            imageUrl = posterImageUrl,
            pgRating = ageRating,
            audioTracks = audioGroups,
            cameras = multiCamSources,
        )
    }

    /**
     * Returns null when the container is empty or holds another fragment type, so every safe call
     * on it becomes a no-op.
     */
    private fun getPlayerFragment() =
        childFragmentManager
            .findFragmentById(
                R.id.fragmentContainerPlayer
            ) as? PlayerEmbeddedFragment

    /**
     * Only a Telecast target sends the default command; other or missing targets leave the screen
     * as it is.
     */
    private fun handleAuthTarget(bundle: Bundle) {
        val authTarget =
            bundle.getParcelable<Parcelable>(
                "auth_target"
            ) as? AuthTarget
        if (authTarget is AuthTarget.Telecast) viewModel.emitDefaultCommand()
    }

    /**
     * Access is re-checked with a delay, the card is hidden at once, and the retry listener is set
     * again for the same channel.
     */
    private fun onSubscriptionConfirmed() {
        viewModel.loadChannelAccess(args.channelId, withDelay = true)
        binding.subscriptionView.isVisible = false
        getPlayerFragment()?.setErrorRetryListener {
            viewModel.loadChannelAccess(args.channelId)
        }
    }

    /**
     * Only a state carrying data updates the chat button; loading and empty states leave it
     * unchanged.
     */
    private fun handleChatState(state: Resource<ChatUrl>) {
        when (state) {
            is Resource.Loading -> {}
            is Resource.PaymentResultTypes -> {
                updateChatButton(data = state.data)
            }

            is Resource.Empty -> {}
        }
    }

    /**
     * The player receives every state first; the two checks below then handle the success and
     * empty cases separately.
     */
    private fun handleTelecastState(
        viewModel: VellanixTelecastViewModel,
        state: Resource<ChannelAccess>
    ) {
        val fragment = getPlayerFragment()
        fragment?.handleResult(state)

        when (state) {
            is Resource.Loading, is Resource.Empty -> {}
            is Resource.PaymentResultTypes -> {
                val data = state.data
                bindSubscription(data.requiredSubscription?.requiredSubscription)
                applyTelecast(data.channel)
                // The chat is loaded from the stream's chat id in the access data.
                viewModel.loadChatUrl(data.channel.stream.chatId)
            }
        }

        when (state) {
            is Resource.Loading, is Resource.PaymentResultTypes -> {}
            is Resource.Empty -> {
                // An access error still loads the chat, using the telecast from the arguments, and
                // hides the subscription card. Other errors leave the card as it was.
                if (state.error is AccessError) {
                    viewModel.loadChatUrl(scheduleEvent?.channel?.chatId)
                    binding.subscriptionView.isVisible = false
                }
            }
        }
    }

    /**
     * Changing the collapse mode while scrolled would jump the layout. Away from the top the wish
     * is stored in the view model, and onScrollChanged applies it on the next return to 0.
     */
    private fun applyCollapsing(isEnabled: Boolean) {
        if (scrollY == 0) {
            viewModel.updateScrollModeMarker = null
            binding.collapsingToolbarLayoutTelecast.setCollapsing(
                isEnabled,
                binding.nestedScrollViewTelecast
            )
        } else {
            viewModel.updateScrollModeMarker = isEnabled
        }
    }

    /**
     * Only an arrival at the top applies the stored mode; the marker is not cleared here.
     */
    private fun onScrollChanged(view: View, x: Int, y: Int, oldX: Int, oldY: Int) {
        scrollY = y
        if (scrollY == 0) {
            viewModel.updateScrollModeMarker?.let { isEnabled ->
                binding.collapsingToolbarLayoutTelecast.setCollapsing(
                    isEnabled,
                    binding.nestedScrollViewTelecast
                )
            }
        }
    }

    /**
     * Scrolls to the top, expands the app bar and blocks dragging, so the bar stays open under the
     * chat until its exit listener restores dragging.
     */
    private fun scrollToChat(data: ChatUrl) {
        binding.nestedScrollViewTelecast.scrollTo(0, 0)
        binding.appbarLayoutTelecastAppbar.setExpanded(true)
        binding.appbarLayoutTelecastAppbar
            .setDragCallback(binding.nestedScrollViewTelecast) { false }
        chatView?.show(data.url, data.isUserLoggedIn)
    }

    /**
     * The chat is offered only if the web view is enabled, the room id is non-empty and no
     * subscription is required. For example, room "abc" with no subscription shows it, while any
     * required subscription hides it.
     */
    private fun updateChatButton(data: ChatUrl) {
        binding.apply {
            val subscription = viewModel.channelAccess.value?.data?.requiredSubscription?.requiredSubscription
            val isChatAvailable = data.isWebViewEnabled && data.chatRoomId.isNotEmpty() && subscription == null
            buttonOpenChat.isVisible = isChatAvailable
            textViewChatNewMessages.isVisible = isChatAvailable
            if (isChatAvailable) {
                showChat()
                buttonOpenChat.setOnClickListener {
                    scrollToChat(data)
                }
                // When opened from the chat, each chat state with data opens the chat immediately.
                val isOpenedFromChat = args.isOpenedFromChat
                if (isOpenedFromChat) {
                    scrollToChat(data)
                }
            }
        }
    }

    /**
     * A null subscription hides the card and returns; otherwise the card text and its subscribe
     * action are set.
     */
    private fun bindSubscription(subscription: SubscriptionInfo?) {
        binding.subscriptionView.isVisible = subscription != null
        if (subscription == null) return
        binding.subscriptionView.apply {
            setDescriptionText(getString(R.string.telecast_subscription_rationale))
            setActionButton(
                getString(
                    R.string.broadcast_card_subscription_button
                )
            ) {
                onSubscribeClicked(subscription)
            }
        }
    }

    /**
     * The countdown restarts before subscribing, as on the other subscribe paths.
     */
    private fun onSubscribeClicked(subscription: SubscriptionInfo) {
        getPlayerFragment()?.startTrialCountdown()
        viewModel.onSubscribe(subscription)
    }

    /**
     * Success and pending subscription results are handled the same way: both re-check access.
     */
    private fun registerResultListeners() {
        setFragmentResultListener("subscription_result_success_req") { _, _ -> onSubscriptionConfirmed() }
        setFragmentResultListener("subscription_result_pending_req") { _, _ -> onSubscriptionConfirmed() }
        setFragmentResultListener("auth_result_request_code") { _, bundle -> onAuthResult(bundle) }
        setFragmentResultListener("return_from_auth_key") { _, bundle -> onAuthReturned(bundle) }
        setFragmentResultListener("subscription_close_screen") { _, _ -> onSubscriptionClosed() }
    }

    /**
     * Successful sign-in reloads the stack with the returned target, or Standard when none is
     * given. A failed sign-in is handled like a return from auth.
     */
    private fun onAuthResult(bundle: Bundle) {
        if (bundle.getBoolean("is_auth_success_key")) {
            val authTarget = bundle.getParcelable<Parcelable>("auth_target") as? AuthTarget
            viewModel.reloadStack(
                args.channelId,
                args.telecastId,
                authTarget ?: AuthTarget.Standard,
                args.isArchive
            )
        } else {
            handleAuthTarget(bundle)
        }
    }

    override fun onCreateData() = Unit

    override fun initViewListeners() = Unit

    /**
     * Sends the trial-done mark in the background, then restarts the countdown.
     */
    override fun onTrialEnded() {
        viewModel.sendTrialDoneInBackground(args.channelId)
        getPlayerFragment()?.startTrialCountdown()
    }

    override fun onPlayerClosed() {
        viewModel.emitDefaultCommand()
    }

    /**
     * Null while the sign-in condition from bindSchedule holds, so no existing player is resumed
     * for a user who must sign in first.
     */
    override val playerId: String?
        get() {
            val channel = args.telecastAndSignedIn.telecast?.channel
            val showAuth = channel != null &&
                channel.isRequiredAuth == true &&
                !args.telecastAndSignedIn.isSignedIn &&
                !channel.isStreamAvailable
            return if (showAuth) null else args.playerId
        }

    override fun reload() {
        bindSchedule(args.telecastAndSignedIn)
    }

    /**
     * False when no player fragment is attached.
     */
    override fun isActivePlayer(playerId: String?): Boolean =
        getPlayerFragment()?.hasPlayerId(playerId) ?: false

    /**
     * The playing state is observed only if the player fragment already exists when this runs;
     * otherwise collapsing never follows playback.
     */
    override fun initViews() {
        viewModel.run {
            bindViewModel(viewModel = this)

            observeLiveData(channelAccess) {
                handleTelecastState(
                    viewModel = this,
                    state = it
                )
            }

            getPlayerFragment()?.getPlayingStateLive()?.let { playingLiveData ->
                observeLiveData(playingLiveData) {
                    applyCollapsing(it)
                }
            }
            observeLiveData(chatUrl) { handleChatState(it) }
        }
    }

    /** The embedded player's views are set up: the telecast's access is checked and it plays (nothing else starts it). */
    override fun onViewReady() = reload()

    /**
     * A stored chat view id means the chat was open before recreation, so it is added again.
     */
    override fun initFromArguments(savedInstanceState: Bundle?) {
        binding.apply {
            root.applyInsetsPadding()
            setupMenu()
            registerResultListeners()
            if (viewModel.getSelectedPosition() != null) {
                showChat()
            }
            nestedScrollViewTelecast.setOnScrollChangeListener(
                View.OnScrollChangeListener {
                        v,
                        x,
                        y,
                        oldX,
                        oldY,
                    ->
                    onScrollChanged(v, x, y, oldX, oldY)
                },
            )
        }
    }

    /**
     * The offset listener is removed from the app bar before it is cleared, and the chat is
     * released before the view goes.
     */
    override fun onDestroyView() {
        with(binding) {
            appbarLayoutTelecastAppbar.removeOnOffsetChangedListener(offsetListener)
        }
        offsetListener = null
        chatView?.release()
        chatView = null
        super.onDestroyView()
    }

    /**
     * Records whether the stop is part of a configuration change, so the view model can tell it
     * apart from leaving the screen.
     */
    override fun onStop() {
        viewModel.setChangingConfigurations(requireActivity().isChangingConfigurations)
        super.onStop()
    }

    /**
     * Built from the channel id, telecast id and archive flag through a string resource.
     */
    override val playerTitle: String
        get() = getString(R.string.deep_link_to_telecast, args.channelId, args.telecastId, args.isArchive)

    /**
     * Marks the trial for sending; onTrialEnded later sends it.
     */
    override fun onWatchProgress() {
        viewModel.markTrialForSending(args.channelId)
    }

    override fun getNotificationId(): Int? = args.channelId

    /**
     * When the current access data requires a subscription, the player is disabled and
     * subscription starts; otherwise this does nothing.
     */
    override fun onAccessGranted() {
        val subscription = viewModel.channelAccess.value
            ?.data?.requiredSubscription
            ?.requiredSubscription
        if (subscription == null) return
        getPlayerFragment()?.setPlayerEnabled(false)
        viewModel.onSubscribe(subscription)
    }

    /**
     * Restarts the countdown, then subscribes only if the current access data requires a
     * subscription.
     */
    override fun onSubscribeRequested() {
        getPlayerFragment()?.startTrialCountdown()
        viewModel.channelAccess.value
            ?.data?.requiredSubscription
            ?.requiredSubscription
            ?.run {
                viewModel.onSubscribe(this)
            }
    }
}
