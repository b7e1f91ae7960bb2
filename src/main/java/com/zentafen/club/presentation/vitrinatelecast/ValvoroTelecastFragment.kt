/*
 * Plays a live channel in a child player fragment, with the schedule list below it and an optional
 * chat overlay on top. Loading starts in onCreateData from the navigation args. initViews
 * subscribes to the view model's programme, channel, schedule, orientation and chat streams. A
 * successful channel result either starts playback or, when sign-in is required and missing, opens
 * the auth dialog over a preview image. Orientation state lives in the view model: the overlay
 * controller's listener feeds values into it, and onConfigurationChanged with
 * applyOrientationLayout resizes the player, toggles system bars and hides the chat. Auth outcomes
 * come back through fragment result listeners and either reload the screen or reset it.
 */
package com.zentafen.club.presentation.vitrinatelecast

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.os.Parcelable
import android.view.Display
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.addCallback
import androidx.core.text.HtmlCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.zentafen.club.R
import com.zentafen.club.data.model.CurrentProgramme
import com.zentafen.club.data.model.ValvoroChannel
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.views.ChatView
import com.zentafen.club.presentation.welcome.AuthTarget
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.collectLatest
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.chat.ChatUrl
import nskobfuscated.extensions.addItemSpacing
import nskobfuscated.extensions.applyInsetsPadding
import nskobfuscated.extensions.clearWindowInsetsPadding
import nskobfuscated.extensions.hideKeyboard
import nskobfuscated.extensions.getScreenSize
import nskobfuscated.extensions.getScreenWidth
import nskobfuscated.extensions.loadImage
import nskobfuscated.extensions.setMargins
import nskobfuscated.formatting.DateFormatter
import nskobfuscated.plugins.ActivityPlugin
import nskobfuscated.state.Resource
import nskobfuscated.telecast.ChannelArgs
import nskobfuscated.telecast.ScheduleAdapter
import ru.welsavia.channelone.tv1player.player.PlayerLiveFragmentBuilder
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragment

/**
 * `ValvoroTelecastFragment` is responsible for showing a broadcast with scheduled programmes.
 */
class ValvoroTelecastFragment : BaseFragment(R.layout.fragment_valvoro_telecast) {

    @Inject
    lateinit var dateFormatter: DateFormatter

    @Inject
    lateinit var scheduleAdapter: ScheduleAdapter

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Fixed at false, so isParentEnabled below always reports false.
     */
    private val menuHidden = false

    /**
     * Resolved through ViewBindingFactory, which binds to the already inflated root view, so it
     * can only be read once the view exists.
     */
    private val binding by viewBinding(ViewBindingFactory())
    private val viewModel by createViewModelLazy(
        ValvoroTelecastViewModel::class,
        { viewModelStore },
        factoryProducer = { defaultViewModelProviderFactory },
    )
    /**
     * ChannelArgs carries a channel id, with -1 meaning none, and/or a full channel;
     * requireChannelArgs checks that at least one is present.
     */
    private val navArgs by navArgs<ChannelArgs>()
    /**
     * One listener instance is handed to every player fragment this screen attaches, including one
     * restored after recreation.
     */
    private val playerListener = ChannelScheduleListener()

    /**
     * Created on demand by ensureChatView and cleared in onDestroyView, so each new view hierarchy
     * builds its own chat view.
     */
    private var chatView: ChatView? = null
    /**
     * Remembers that the user opened the chat, so that returning to portrait can show it again
     * after landscape hid it.
     */
    private var chatVisible: Boolean = false

    /**
     * Lazy so that requireContext is only called on first use, once the fragment is attached.
     */
    private val overlayController: FullscreenOverlayController by lazy {
        FullscreenOverlayController(requireContext())
    }

    /**
     * Creates the chat view at most once per view lifetime. Its id is stored in the view model, so
     * after recreation the new view gets the same id, which Android uses to save and restore view
     * state. initFromArguments calls this early when such an id already exists.
     */
    private fun ensureChatView() {
        if (chatView == null) {
            chatView = ChatView(requireContext()).apply {
                if (viewModel.selectedChannelId == null) {
                    viewModel.selectedChannelId = View.generateViewId()
                }
                // The id was set just above, so the 0 fallback only satisfies the nullable type.
                id = viewModel.selectedChannelId ?: 0
                layoutParams =
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // Place the chat below the 16:9 player area
                val topMargin = requireActivity().getScreenWidth() * 0.5625
                // For a 1080 px wide screen the margin is 1080 × 0.5625 = 607.5, rounded to 608
                // px.
                setMargins(0, topMargin.roundToInt(), 0, 0)
                onErrorReceivedListener = {
                    analyticsManager.trackEvent(ErrorEvent(it))
                }
                // Clearing the flag stops applyOrientationLayout from showing the chat again on
                // the next switch to portrait.
                setOnExitClickListener {
                    chatVisible = false
                }
                onAuthButtonClick = {
                    viewModel.navigateToAuth(AuthTarget.Chat)
                }
                // Appended as the root's last child, so it is drawn above the existing content.
                binding.root.addView(this)
            }
        }
    }

    override val isParentEnabled: Boolean get() = menuHidden

    override val screenName: String = AppScreen.TV_ITEM.screenName

    /**
     * Validates the args before asking the view model to load; an IllegalStateException here means
     * neither an id nor a channel was passed.
     */
    override fun onCreateData() {
        requireChannelArgs(navArgs)
        viewModel.loadChannel(
            valvoroChannelId = navArgs.id,
            valvoroChannel = navArgs.channel,
        )
    }

    override fun initPlugins() {
        super.initPlugins()
        addPlugin(ActivityPlugin(requireActivity()))
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun initViews() {
        with(viewModel) {
            bindViewModel(this)

            observeLiveData(currentProgrammeLiveData) { programme ->
                bindProgramme(programme)
            }

            // Error and Loading are ignored here; only a loaded channel updates the title,
            // requests the chat URL and decides between playback and the auth dialog.
            observeLiveData(channelLiveData) { resource ->
                when (resource) {
                    is Resource.Error -> Unit
                    is Resource.Loading -> Unit
                    is Resource.Success -> {
                        val valvoroChannel = resource.data.channel
                        binding.content.textViewChannelName.text = valvoroChannel.name
                        loadChatUrl(valvoroChannel.chatRoomId)

                        // isRequiredAuth is nullable, so only an explicit true blocks playback;
                        // for example, null with a signed-out user still starts the stream.
                        val isAuthRequired = valvoroChannel.isRequiredAuth == true && !resource.data.isSignedIn
                        if (isAuthRequired) {
                            viewModel.navigateToAuthDialog(AuthDialogTarget.Telecast(valvoroChannel.id, -1))
                            // The header image is shown in place of the player while playback has
                            // not been started.
                            binding.content.broadcastPreview.apply {
                                visibility = View.VISIBLE
                                loadImage(valvoroChannel.headerImageUrl)
                            }
                        } else {
                            startTelecast(valvoroChannel)
                        }
                    }
                }
            }

            // The state flipper reflects every state, including the retry view on error; only
            // Success also fills the adapter.
            observeLiveData(scheduleLiveData) { resource ->
                binding.content.stateFlipper.setStateFromResult(resource)

                when (resource) {
                    is Resource.Error -> Unit
                    is Resource.Loading -> Unit
                    is Resource.Success -> scheduleAdapter.submitList(resource.data)
                }
            }

            // Each emitted orientation becomes the activity's requested orientation, which can in
            // turn trigger onConfigurationChanged below.
            observeLiveData(orientationLiveData) { orientation ->
                when (orientation) {
                    is ScreenOrientation.Portrait -> {
                        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }

                    is ScreenOrientation.Landscape -> {
                        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }

                    is ScreenOrientation.ReverseLandscape -> {
                        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    }
                }
            }

            observeLiveData(chatLiveData) { result ->
                when (result) {
                    is Resource.Error -> Unit
                    is Resource.Loading -> Unit
                    is Resource.Success -> bindChatState(result.data)
                }
            }
        }
    }

    /**
     * Applies the inset padding or system-bar state for the orientation the screen opens in,
     * before any configuration change arrives.
     */
    override fun initFromArguments(savedInstanceState: Bundle?) {
        val orientation = currentOrientationMode()
        when (orientation) {
            is ScreenOrientation.Portrait -> {
                with(binding.root) {
                    applyInsetsPadding()
                }
            }

            is ScreenOrientation.Landscape, is ScreenOrientation.ReverseLandscape -> {
                requireActivity().showSystemBars()
            }
        }

        // Back presses are routed to the view model; the callback is removed automatically when
        // viewLifecycleOwner is destroyed.
        activity
            ?.onBackPressedDispatcher
            ?.addCallback(viewLifecycleOwner) { viewModel.handleBack() }

        // Orientation reports from the overlay controller go into the view model, which emits them
        // back through orientationLiveData.
        overlayController.setOrientationListener { viewModel.setOrientation(it) }

        with(binding) {
            with(content) {
                imageButtonClose.setOnClickListener { viewModel.emitDefaultCommand() }

                // Covers a player restored by the fragment manager; startTelecast calls this again
                // for a new player, because it returns early when none is attached.
                observePlayerFullscreen()

                // After recreation the fragment manager restores the player as a new instance, and
                // listeners stored on the old instance are gone, so they are attached again.
                if (savedInstanceState != null) {
                    val existingPlayer = findPlayerFragment()
                    if (existingPlayer != null) {
                        attachPlayerCallbacks(existingPlayer)
                    }
                }

                // Retry reloads only the schedule, keyed by the id from the navigation args.
                stateFlipper.setRetryMethod { viewModel.loadSchedule(navArgs.id) }

                recyclerView.adapter = scheduleAdapter
                recyclerView.addItemSpacing(bottomSpacing = 0)

                // A stored id means a chat view existed before recreation, so it is rebuilt now
                // instead of waiting for the chat stream.
                if (viewModel.selectedChannelId != null) {
                    ensureChatView()
                }
            }

        }

        registerAuthResultListeners()
    }

    /**
     * With no stored orientation, or one whose supportARotation() is false, the new configuration
     * is accepted and the stored orientation is re-read from the display. Otherwise the stored
     * value wins. For example, if the config says portrait while lastOrientation() gives
     * landscape, super receives landscape and the layout is left untouched. Only a config that
     * already matches reapplies the layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        val lastOrientation = viewModel.orientationLiveData.value

        if (lastOrientation != null) {
            if (!lastOrientation.supportARotation()) {
                super.onConfigurationChanged(newConfig)
                viewModel.setOrientation(currentOrientationMode())
                applyOrientationLayout(newConfig)
            } else {
                if (newConfig.orientation != lastOrientation.lastOrientation()) {
                    // Overwrites the incoming orientation before super sees it, so the framework
                    // keeps the stored orientation.
                    newConfig.orientation = lastOrientation.lastOrientation()
                } else {
                    applyOrientationLayout(newConfig)
                }
                super.onConfigurationChanged(newConfig)
            }
        } else {
            super.onConfigurationChanged(newConfig)
            viewModel.setOrientation(currentOrientationMode())
            applyOrientationLayout(newConfig)
        }
    }

    /**
     * Only a Telecast target resets the screen to the default command; any other target, or a
     * missing one, is ignored.
     */
    private fun handleAuthTarget(bundle: Bundle) {
        val authTarget = bundle.getParcelable<Parcelable>("auth_target") as? AuthTarget
        if (authTarget is AuthTarget.Telecast) {
            viewModel.emitDefaultCommand()
        }
    }

    /**
     * Runs in the fragment's lifecycleScope, not the view's, and waits until the fragment is
     * started. Each time the player emits a created view, the fullscreen button inside it is
     * rebound to toggle orientation. collectLatest cancels pending work for an older view when a
     * newer one arrives. It does nothing when no player is attached.
     */
    private fun observePlayerFullscreen() {
        lifecycleScope.launchWhenStarted {
            val playerFragment = findPlayerFragment() ?: return@launchWhenStarted
            playerFragment
                .viewCreated()
                .collectLatest {
                    it.findViewById<View>(R.id.buttonFullscreen).setOnClickListener {
                        viewModel.toggleOrientation()
                    }
                }
        }
    }

    /**
     * Builds the player from the channel's stream config, with the custom controls layout, no
     * background playback and autoplay on. The player replaces whatever occupies the container,
     * and afterwards the overlay is enabled and the fullscreen button is bound.
     */
    private fun startTelecast(valvoroChannel: ValvoroChannel) {
        val playerFragment = PlayerLiveFragmentBuilder().apply {
            buildWithRemoteConfig(valvoroChannel.streamConfigUrl)
            isValvoroLogoVisible(false)
            addCustomControlsResource(R.layout.view_valvoro_channel_controls)
            isPlayingInBackground(false)
            playAfterInit(true)
            setVlight(valvoroChannel.vlight)
        }.result

        // Callbacks are set before the transaction, so they are in place when the player fragment
        // is added.
        attachPlayerCallbacks(playerFragment)

        childFragmentManager
            .beginTransaction()
            .replace(R.id.frameLayoutPlayerContainer, playerFragment)
            .commit()

        overlayController.enable()
        observePlayerFullscreen()
    }

    /**
     * Either source suffices: id = -1 with a channel passes, while id = -1 with a null channel
     * throws.
     */
    private fun requireChannelArgs(args: ChannelArgs) {
        val isIdProvided = args.id != -1
        val isChannelProvided = args.channel != null

        if (!isIdProvided && !isChannelProvided) {
            throw IllegalStateException("ValvoroTelecastFragment: please provide either ValvoroChannel or it's respective id")
        }
    }

    /**
     * A null title falls back to a placeholder string. The description and its divider show only
     * for non-empty text, which is parsed as legacy-mode HTML. The rating view hides when the
     * rating is null or empty. The time range uses the injected formatter.
     */
    private fun bindProgramme(programme: CurrentProgramme) {
        with(binding.content) {
            textViewTelecastTitle.text =
                programme.title ?: getString(R.string.valvoro_channel_broadcast_no_current_programme)

            val description = programme.description

            textViewTelecastDescription.isVisible = description.isNullOrEmpty().not()
            viewTelecastDividerOne.isVisible = description.isNullOrEmpty().not()
            // When the description is empty, the previous text stays in the view but the view is
            // hidden.
            description?.let {
                if (it.isNotEmpty()) {
                    textViewTelecastDescription.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
            }

            textViewTelecastAgeRestriction.isVisible = programme.rating.isNullOrEmpty().not()
            textViewTelecastAgeRestriction.text = programme.rating

            textViewTelecastTime.text = programme.formatTimeRange(dateFormatter).toText(requireContext())
        }
    }

    /**
     * The chat shows only when the web view is enabled and the loaded channel has a room id; the
     * button and the new-messages label share that flag. With openChat set in the args, the chat
     * opens on every successful emission, not just the first.
     */
    private fun bindChatState(data: ChatUrl) {
        val channel = viewModel.channelLiveData.value?.data?.channel
        val shouldShowChat = data.isWebViewEnabled && channel?.chatRoomId != null
        binding.content.buttonOpenChat.isVisible = shouldShowChat
        binding.content.textViewChatNewMessages.isVisible = shouldShowChat
        if (shouldShowChat) {
            ensureChatView()
            binding.content.buttonOpenChat.setOnClickListener {
                showChatData(data)
            }

            if (navArgs.openChat) {
                showChatData(data)
            }
        }
    }

    /**
     * Returns the first child fragment that is a player, or null before one has been added or
     * restored.
     */
    private fun findPlayerFragment(): ValvoroTVPlayerFragment? {
        return childFragmentManager.fragments.firstOrNull {
            it is ValvoroTVPlayerFragment
        } as? ValvoroTVPlayerFragment
    }

    /**
     * Combines the configuration orientation with the default display's rotation. Landscape at 90°
     * maps to Landscape and landscape at 270° to ReverseLandscape. Portrait, a missing display, or
     * any other pairing, such as landscape at rotation 0, falls back to Portrait(false).
     */
    private fun currentOrientationMode(): ScreenOrientation {
        val displayManager = requireContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val display = displayManager.getDisplay(Display.DEFAULT_DISPLAY) ?: return ScreenOrientation.Portrait(false)
        val displayRotation = display.rotation
        val normalizedRotation = displayRotation
        val orientation = requireContext().resources.configuration.orientation

        return when {
            orientation == Configuration.ORIENTATION_PORTRAIT -> {
                ScreenOrientation.Portrait(false)
            }

            orientation == Configuration.ORIENTATION_LANDSCAPE &&
                normalizedRotation == Surface.ROTATION_90 -> ScreenOrientation.Landscape(false)

            orientation == Configuration.ORIENTATION_LANDSCAPE &&
                normalizedRotation == Surface.ROTATION_270 -> ScreenOrientation.ReverseLandscape(false)

            else -> ScreenOrientation.Portrait(false)
        }
    }

    /**
     * Portrait shows the close button, restores inset padding, sizes the player by width and shows
     * the chat again if the user had opened it. Landscape hides the close button, clears the
     * padding, lets the player fill the height, hides the chat and closes the keyboard.
     */
    private fun applyOrientationLayout(newConfig: Configuration) {
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                with(binding.content) {
                    imageButtonClose.isVisible = true
                }

                with(binding.root) {
                    applyInsetsPadding()
                }

                requireActivity().hideSystemBars()

                binding.content.frameLayoutPlayerContainer.updateLayoutParams {
                    // For a 1080 px wide screen: 1080 × 0.563 = 608.04, truncated by toInt to 608
                    // px.
                    height = (requireActivity().getScreenSize().width * 0.563).toInt()
                }

                if (chatVisible) {
                    chatView?.visibility = View.VISIBLE
                }
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                with(binding.content) {
                    imageButtonClose.isGone = true
                }

                with(binding.root) {
                    clearWindowInsetsPadding()
                }

                requireActivity().showSystemBars()

                binding.content.frameLayoutPlayerContainer.updateLayoutParams {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }

                // chatVisible is left as is, so a return to portrait can restore the chat.
                chatView?.isGone = true
                hideKeyboard()
            }
        }
    }

    private fun showChatData(chatData: ChatUrl) {
        with(binding.content) {
            // Scrolls the content back to the top before the chat is shown over it.
            scrollView.scrollTo(0, 0)

            chatView?.show(chatData.url, chatData.isUserLoggedIn)

            chatVisible = true
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun attachPlayerCallbacks(playerFragment: ValvoroTVPlayerFragment) {
        playerFragment.setCloseActivityOnRelease(false)
        playerFragment.setValvoroTVPlayerListener(playerListener)
        playerFragment.setProgramChangeListener {
            viewModel.playProgram(it, navArgs.channel)
            scheduleAdapter.notifyDataSetChanged()
        }
        playerFragment.setDialogCallbacks(
            onCancelClicked = { viewModel.emitDefaultCommand() },
        )
    }

    /**
     * Detaches the orientation listener, releases the chat view and, when leaving in landscape,
     * calls hideSystemBars. All of this runs before super, while the activity and views are still
     * reachable.
     */
    override fun onDestroyView() {
        setScreenCallback(null)
        chatView?.release()
        chatView = null

        // Reset the system bars when the screen is left in landscape
        val orientation = currentOrientationMode()
        if (orientation.isLandscape()) {
            requireActivity().hideSystemBars()
        }

        super.onDestroyView()
    }

    /**
     * A successful auth reloads the screen with the returned target; a failed one goes to
     * handleAuthTarget. Returning from auth re-enables the overlay unless the loaded channel
     * explicitly requires auth; a channel that is not loaded, or a null flag, counts as not
     * requiring it.
     */
    private fun registerAuthResultListeners() {
        setFragmentResultListener("auth_result_request_code") { _, result ->
            val isSuccess = result.getBoolean("is_auth_success_key")
            if (isSuccess) {
                val authTarget = result.getParcelable<Parcelable>("auth_target") as? AuthTarget
                viewModel.reloadStack(authTarget)
            } else {
                handleAuthTarget(result)
            }
        }

        setFragmentResultListener("return_from_auth_key") { _, result ->
            val lastChannel = viewModel.channelLiveData.value?.data
            if (lastChannel?.channel?.isRequiredAuth != true) {
                overlayController.enable()
            }

            handleAuthTarget(result)
        }
    }

    /** The rotation's callback: null stops following the device's rotation (the view is gone). */
    private fun setScreenCallback(callback: ((ScreenOrientation) -> Unit)?) = overlayController.setOrientationListener(callback)

    private companion object
}
