/*
 * Shows one story page: it loads a story by id through the view model, shows its preview image,
 * title and info panel, and plays the story's video in an ExoPlayer attached to the player view
 * when there is one. Player callbacks are passed to the parent's StoryEventListener as segment
 * duration, pause, resume and finish events, each tagged with this page's position. The parent
 * drives the page through startPlayback, pausePlayback, resumePlayback, setPlaybackPaused and
 * onLeaveScreen, and a ready player plays only after startPlayback has set isPlaybackStarted.
 * Playback position, the last video frame and window insets are kept in the view model so they
 * survive the view being rebuilt.
 */
package com.zentafen.club.presentation.stories.singlestory

import android.content.Context
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.zentafen.club.R
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.Story
import com.zentafen.club.data.model.StoryInfo
import com.zentafen.club.data.model.User
import com.zentafen.club.databinding.FragmentSingleStoryBinding
import com.zentafen.club.presentation.base.BaseFragment
import java.time.LocalDateTime
import javax.inject.Inject
import nskobfuscated.extensions.loadUrl
import nskobfuscated.extensions.orDefault
import nskobfuscated.extensions.orElse
import nskobfuscated.extensions.resolveColor
import nskobfuscated.extensions.showError
import nskobfuscated.extensions.showSnackbar
import nskobfuscated.formatting.DateFormatter
import nskobfuscated.stories.StoryEventListener
import nskobfuscated.reminder.ToggleReminderUseCase
import nskobfuscated.state.Resource
import nskobfuscated.viewbinding.fragmentViewBinding
import nskobfuscated.viewmodel.SingleStoryViewModel

class SingleStoryFragment : BaseFragment(R.layout.fragment_single_story) {

    @Inject
    lateinit var dateFormatter: DateFormatter

    private val binding by fragmentViewBinding { fragment: BaseFragment ->
        FragmentSingleStoryBinding.bind(fragment.requireView())
    }
    private val viewModel by viewModels<SingleStoryViewModel>()
    /**
     * Read once on first use; if the argument is missing the id falls back to EMPTY.
     */
    private val storyId by lazy { arguments?.getString(STORY_ID_KEY) ?: EMPTY }
    /**
     * Page index sent with every listener callback so the parent can tell which segment an event
     * belongs to.
     */
    private val position by lazy { arguments?.getInt(STORY_POSITION_KEY).orDefault() }
    private val previewUrl by lazy { arguments?.getString(STORY_PREVIEW_KEY).orEmpty() }

    private var player: Player? = null
    var listener: StoryEventListener? = null
        private set
    private var playerListener: Player.Listener? = null
    /**
     * Set by startPlayback. The READY callback calls play only when this is true, and onStop
     * captures a frame only when it is true.
     */
    private var isPlaybackStarted: Boolean = false
    /**
     * Set by the parent through setPlaybackPaused; while it is true, resumePlayback does not
     * restart the player.
     */
    private var isPlaybackPaused: Boolean = false

    private var isChromeHidden: Boolean = false

    /**
     * The default does nothing. bindStory replaces it with a handler that opens the story's
     * article or link, for callers outside this class to invoke.
     */
    var resultHandler: (Unit) -> Unit = { ignoreResult(it) }
        private set

    private fun ignoreResult(it: Unit) { }

    override val isAnalyticsEnabled: Boolean
        get() = isChromeHidden

    /**
     * storyState drives the state flipper and playback, playingState refreshes the announce
     * button, and reminderResult and userState feed snackbars and the info panel.
     */
    override fun initViews() = with(viewModel) {
        bindViewModel(this)
        observeLiveData(storyState, ::onResultState)
        observeLiveData(playingState) { updateAnnounceButton(it) }
        observeLiveData(reminderResult, ::onReminderResult)
        observeLiveData(userState, ::onUserResult)
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        with(binding) {
            stateViewFlipper.setRetryMethod { retryLoad() }
            // When onStop captured a frame of a started video, that frame is shown instead of
            // reloading the preview URL. It is cleared right after, so it is used at most once.
            if (isPlaybackStarted && viewModel.previewBitmap != null) {
                imageViewStory.setImageBitmap(viewModel.previewBitmap)
            } else {
                loadPreviewImage(previewUrl)
            }
            viewModel.previewBitmap = null
        }
    }

    private fun retryLoad() {
        onCreateData()
    }

    /**
     * retryLoad and the player-error retry both call this, so every retry sets the id again and
     * then loads.
     */
    override fun onCreateData() {
        viewModel.setStoryId(storyId)
        viewModel.load()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is set only when the parent fragment implements StoryEventListener.
        // Otherwise every callback to it is skipped.
        parentFragment?.let {
            if (it is StoryEventListener) listener = it
        }
    }

    override fun onDestroyView() {
        // Saved before the player is released, because playVideo seeks to this position when the
        // view is rebuilt.
        viewModel.playbackPosition = player?.currentPosition.orDefault()
        releasePlayer()
        playerListener = null
        player = null
        super.onDestroyView()
    }

    /**
     * Stops the player, removes this fragment's listener so no more callbacks arrive, releases it,
     * and then detaches it from the player view.
     */
    private fun releasePlayer() {
        with(binding.playerView) {
            player?.let {
                it.stop()
                playerListener?.let { listener -> it.removeListener(listener) }
                it.release()
            }
            this.player = null
        }
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    /**
     * Resumes only a player that is already READY, and reports its duration and current position
     * so the parent's progress restarts from the right point.
     */
    override fun onResume() {
        super.onResume()
        val state = player?.playbackState
        if (state == Player.STATE_READY) {
            player?.play()
            listener?.onSegmentDuration(player?.duration, player?.currentPosition.orDefault(), position)
        }
    }

    override fun onStop() {
        if (isPlaybackStarted && player != null) {
            // The frame can be read only from a TextureView surface; with any other surface the
            // cast yields null and no frame is kept.
            viewModel.previewBitmap = (binding.playerView.videoSurfaceView as? TextureView)?.bitmap
            player?.pause()
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // On a rebuilt view the layout's own margin and padding come back, so the cached insets
        // are applied again here. For example, a layout bottom padding of 16 px plus a cached
        // nav-bar inset of 48 px gives 64 px.
        viewModel.topInset?.let { top ->
            with(binding.storyInfoView) {
                val params = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = top
                }
                layoutParams = params
            }
        }
        viewModel.bottomInset?.let { bottom ->
            with(binding.constraintLayoutSingleStory) {
                setPadding(
                    paddingLeft,
                    paddingTop,
                    paddingRight,
                    paddingBottom + bottom
                )
            }
        }
        // applyInsets adds the bottom inset only while it is not yet cached, so the padding is not
        // added twice.
        ViewCompat.setOnApplyWindowInsetsListener(binding.storyInfoView) { v, insets ->
            applyInsets(v, insets)
        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Does nothing until the flipper shows data. It tells the parent whether a player exists, and
     * if the player is already READY it reports the duration from 0. A passed position overrides
     * this page's own index.
     */
    fun startPlayback(position: Int? = null) {
        if (binding.stateViewFlipper.isData) {
            listener?.onVideoStoryChanged(player != null)
            if (player?.playbackState == Player.STATE_READY) {
                listener?.onSegmentDuration(player?.duration, 0, position.orElse(this.position))
            }
            isPlaybackStarted = true
        }
    }

    /**
     * Always pauses. When the screen is not being left, it also rewinds to 0 and clears the
     * started flag, so the next startPlayback plays from the beginning.
     */
    fun onLeaveScreen(leavingScreen: Boolean) {
        player?.pause()
        if (!leavingScreen) {
            player?.let {
                isPlaybackStarted = false
                it.seekTo(0)
            }
        }
    }

    fun pausePlayback() {
        player?.pause()
    }

    private fun onResultState(result: Resource<Story>) {
        binding.stateViewFlipper.setStateFromResult(result)
        binding.viewShadow.isVisible = !result.isData
        if (result.isLoading) {
            binding.imageViewStory.setColorFilter(
                resolveColor(requireContext(), R.attr.surfaceForth)
            )
        } else {
            binding.imageViewStory.clearColorFilter()
        }
        // Only results carrying data reach this branch. If the story has no video, playAttempt is
        // null and the parent gets a null duration for this page.
        if (result is Resource.PaymentResultTypes<Story>) {
            val story = result.data
            val playAttempt = story.video?.let { playVideo(it) }
            if (playAttempt == null) {
                listener?.onSegmentDuration(null, 0, position)
            }
            bindStory(story)
        }
    }

    private fun bindStory(story: Story) = with(binding) {
        // A story without a video gets no READY callback, so playback is started here instead.
        retryIfMissingVideo(story)
        loadPreviewImage(story.imageUrl)
        textViewTitle.text = story.title
        textViewSubtitle.text = story.subtitle
        if (story.info?.ppv != null) {
            bindStoryInfo(story.info)
            storyInfoView.isVisible = true
        } else {
            storyInfoView.isGone = true
        }
        // An article id takes priority over a link. With neither, the read button is hidden and
        // resultHandler is left as it was.
        if (story.info?.articleId != null) {
            buttonSingleStoryRead.setOnClickListener { openStoryLink(story, it) }
            resultHandler = { openStoryLinkInApp(story, it) }
        } else if (story.info?.link?.isNotBlank() == true) {
            buttonSingleStoryRead.setOnClickListener { openStoryInfoLink(story, it) }
            resultHandler = { openStoryInfoLinkInApp(story, it) }
        } else {
            buttonSingleStoryRead.isInvisible = true
        }
    }

    private fun openStoryLink(story: Story, it: View) {
        // The non-null assertion relies on bindStory wiring this only when articleId is set.
        viewModel.openArticle(story.info?.articleId!!)
    }

    private fun openStoryLinkInApp(story: Story, it: Unit) {
        viewModel.openArticle(story.info?.articleId!!, editable = true)
    }

    private fun openStoryInfoLink(story: Story, it: View) {
        // The non-null assertion relies on bindStory wiring this only when the link is non-blank.
        viewModel.openLink(story.info?.link!!)
    }

    private fun openStoryInfoLinkInApp(story: Story, it: Unit) {
        viewModel.openLink(story.info?.link!!)
    }

    private fun bindStoryInfo(storyInfo: StoryInfo) = with(binding.storyInfoView) {
        // The info view calls back into these fragment methods, and each one forwards to the view
        // model.
        dateFormat = ::formatDate
        onOpenArticle = ::openArticle
        onOpenBroadcast = ::openBroadcast
        checkReminderState = ::toggleReminder
        scheduleNotification = ::scheduleReminder
        leadershipClick = ::setLeadership
        setStoryInfo(storyInfo)
    }

    private fun updateAnnounceButton(playing: Boolean) {
        // Returns early when no story is loaded or the story has no date.
        val date = viewModel.storyState.value?.getDataOrNull()?.info?.date ?: return
        binding.storyInfoView.updateAnnounceButton(playing, formatDate(date))
    }

    private fun onUserResult(result: Resource<User>) {
        if (result is Resource.PaymentResultTypes) {
            val user = result.data
            binding.storyInfoView.setUserInfo(user)
        }
    }

    private fun formatDate(time: LocalDateTime): String {
        return dateFormatter.format(time)
    }

    private fun playVideo(video: String) = with(binding) {
        playerView.let {
            // A single player is created per view and reused when a new story result arrives.
            if (player == null) {
                player = ExoPlayer.Builder(requireContext()).build()
                it.setPlayer(player)
            }
            it.player?.let { exoPlayer ->
                exoPlayer.playWhenReady = false
                exoPlayer.setMediaItem(MediaItem.fromUri(video))
                exoPlayer.seekTo(viewModel.playbackPosition.orDefault())
                // Removes the listener from an earlier call so callbacks are not delivered twice.
                playerListener?.let(exoPlayer::removeListener)
                playerListener = object : Player.Listener {
                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        super.onIsPlayingChanged(isPlaying)
                        if (isPlaying) {
                            listener?.onResumeSegment(position)
                        }
                    }

                    override fun onPlaybackStateChanged(playbackState: Int) {
                        super.onPlaybackStateChanged(playbackState)
                        when (playbackState) {
                            // Reports the duration first, then tryStartPlayback may set the
                            // started flag when the page is resumed, and only then does play run.
                            Player.STATE_READY -> {
                                listener?.onSegmentDuration(
                                    exoPlayer.duration,
                                    exoPlayer.currentPosition,
                                    position
                                )
                                tryStartPlayback()
                                if (isPlaybackStarted) {
                                    exoPlayer.play()
                                }
                            }
                            // Pauses the parent's progress while the video buffers.
                            Player.STATE_BUFFERING -> listener?.onPauseSegment(position)
                            Player.STATE_ENDED -> {
                                listener?.onStoryFinished()
                            }
                        }
                    }

                    // Switches the page to the error state with the shadow and tint, makes retry
                    // reload the whole story, and pauses the parent's progress.
                    override fun onPlayerError(error: PlaybackException) {
                        super.onPlayerError(error)
                        binding.stateViewFlipper.setStateFromResult(Resource.error<Unit>(error.fillInStackTrace()))
                        binding.viewShadow.isVisible = true
                        binding.imageViewStory.setColorFilter(
                            resolveColor(requireContext(), R.attr.surfaceForth)
                        )
                        binding.stateViewFlipper.setRetryMethod {
                            onCreateData()
                        }
                        listener?.onPauseSegment(position)
                    }
                }
                // Not null here, because it was assigned just above.
                exoPlayer.addListener(playerListener!!)
                exoPlayer.prepare()
            }
        }
    }

    fun setPlaybackPaused(paused: Boolean) {
        isPlaybackPaused = paused
    }

    /**
     * Restarts the player unless the parent has marked playback as paused.
     */
    fun resumePlayback() {
        if (!isPlaybackPaused) {
            player?.play()
        }
    }

    private fun retryIfMissingVideo(story: Story) {
        if (story.video == null) {
            tryStartPlayback()
        }
    }

    private fun tryStartPlayback() {
        // Only a resumed page that has not yet started begins playback, so pages that are not on
        // screen stay idle.
        if (isResumed && !isPlaybackStarted) {
            startPlayback()
        }
    }

    private fun onReminderResult(result: ToggleReminderUseCase.Result) {
        // Toggled shows a subscribe or unsubscribe snackbar; Failed shows the error.
        when (result) {
            is ToggleReminderUseCase.Result.Toggled -> {
                if (result.isSubscribed) {
                    showSnackbar(getString(R.string.reminders_broadcast_snackbar_subscribe))
                } else {
                    showSnackbar(getString(R.string.reminders_broadcast_snackbar_unsubscribe))
                }
            }
            is ToggleReminderUseCase.Result.Failed -> {
                showError(result.error)
            }
        }
    }

    private fun toggleReminder(position: Int) {
        viewModel.toggleReminder(position)
    }

    private fun scheduleReminder(ppv: ListPpv) {
        viewModel.scheduleReminder(ppv)
    }

    private fun setLeadership(position: Int, accessLeadership: String) {
        viewModel.setLeadership(position, accessLeadership)
    }

    private fun openArticle(articleId: String) {
        viewModel.openArticle(articleId)
    }

    private fun openBroadcast(ppv: ListPpv) {
        viewModel.openBroadcast(ppv)
    }

    private fun loadPreviewImage(url: String) {
        // The tint is applied to the image while the URL is loading.
        val loaderTint = resolveColor(requireContext(), R.attr.surfaceForth)
        binding.imageViewStory.loadUrl(url, loaderTint)
    }

    // Insets are cached in the view model so the bottom padding is added only once.
    private fun applyInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat = with(v) {
        // The top margin is the margin_30 dimension plus the status-bar height; for example, 90 px
        // plus 60 px gives 150 px. It is computed once and then reused.
        if (viewModel.topInset == null) {
            viewModel.topInset = this@SingleStoryFragment.resources.getDimensionPixelOffset(R.dimen.margin_30) +
                insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        }
        updateLayoutParams<MarginLayoutParams> {
            topMargin = viewModel.topInset!!
        }
        // The bottom inset is cached and added to the padding on the first pass only.
        if (viewModel.bottomInset == null) {
            viewModel.bottomInset =
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            binding.constraintLayoutSingleStory.updatePadding(
                bottom = binding.constraintLayoutSingleStory.paddingBottom +
                        viewModel.bottomInset!!
            )
        }
        // The insets are returned unchanged, so they are not consumed here.
        insets
    }

    companion object {

        private const val STORY_ID_KEY = "story_id_key"
        private const val STORY_POSITION_KEY = "story_position_key"
        private const val STORY_PREVIEW_KEY = "story_preview_key"
        private const val EMPTY = ""

        /**
         * Packs the id, preview URL and page index into the arguments that the lazy properties
         * read back.
         */
        fun newInstance(storyId: String, storyPreviewUrl: String, position: Int): SingleStoryFragment {
            return SingleStoryFragment().apply {
                arguments = bundleOf(
                    STORY_ID_KEY to storyId,
                    STORY_PREVIEW_KEY to storyPreviewUrl,
                    STORY_POSITION_KEY to position
                )
            }
        }
    }
}
