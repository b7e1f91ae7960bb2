/*
 * Shows a swipeable run of stories in a ViewPager2, with one SingleStoryFragment per story id
 * decoded from a JSON navigation argument. currentPosition holds the active page and drives the
 * progress view, the view model's viewed-marking and which child fragment is paused or resumed; it
 * is restored from saved state in onCreate or taken from the start argument. A page-change
 * callback acts once scrolling settles: it marks the previous story viewed, moves the progress
 * view and starts the new story. A touch listener on the pager's inner RecyclerView turns short
 * taps on either screen half into previous or next moves and holds into pauses. Edge taps, the
 * back button and the close button all end in closeStories, and child fragments report back
 * through the StoryEventListener methods.
 */
package com.zentafen.club.presentation.stories

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.zentafen.club.R
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.databinding.FragmentStoriesBinding
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.stories.singlestory.SingleStoryFragment
import javax.inject.Inject
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.viewmodel.FragmentFactoryProducer
import nskobfuscated.viewmodel.FragmentStoreOwnerProducer
import nskobfuscated.common.TeamsPagerAdapter
import nskobfuscated.extensions.RecyclerViewHelper
import nskobfuscated.extensions.ScreenUtils
import nskobfuscated.extensions.applyDisplayPadding
import nskobfuscated.gestures.TouchGestureListener
import nskobfuscated.stories.StoriesArgs
import nskobfuscated.stories.StoryEventListener

class StoriesFragment :
    BaseFragment(R.layout.fragment_stories),
    StoryEventListener {

    /**
     * Binding goes through requireView, so it is only usable while the fragment's view exists.
     */
    private val binding by viewBinding(BindingFactory())
    private val viewModel by createViewModelLazy(
        StoriesViewModel::class,
        FragmentStoreOwnerProducer(this),
        factoryProducer = FragmentFactoryProducer(this)
    )
    private val args by navArgs<StoriesArgs>()

    @Inject
    lateinit var gson: Gson

    /**
     * Null means not yet known; many readers fall back to page 0 when it is null.
     */
    private var currentPosition: Int? = null
    /**
     * Kept so the same callback instance can be unregistered in setupPager and onDestroyView.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * Gson must be injected before first access; page order follows the array order.
     */
    private val storyIds: Array<String> by lazy {
        gson.fromJson(args.storyIdsJson(), Array<String>::class.java)
    }

    /**
     * Returns the [SingleStoryFragment] at the given ViewPager2 position,
     * or null if it hasn't been created yet.
     */
    private fun getStoryFragmentAt(position: Int): SingleStoryFragment? =
        childFragmentManager.findFragmentByTag("f$position") as? SingleStoryFragment

    override val screenName: String = AppScreen.STORY.screenName

    override fun onCreateData() = Unit

    override fun initViews() {
        bindViewModel(viewModel)
        // Any Unit emission from storyEvents is handled as the current story finishing.
        observeLiveData(viewModel.storyEvents) { event ->
            when (event) {
                is Unit -> onStoryFinished()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null when nothing was saved, which lets initFromArguments fall back to the start
        // position.
        currentPosition = savedInstanceState?.takeIf { it.containsKey(SAVED_POSITION) }
            ?.getInt(SAVED_POSITION)
    }

    override fun onDestroyView() {
        // Unregister page-change callback and clear adapter
        binding.pager.apply {
            // Removed before the adapter is cleared, so the callback cannot react to the teardown.
            pageChangeCallback?.let { unregisterOnPageChangeCallback(it) }
            adapter = null
        }
        super.onDestroyView()
    }

    override fun onPause() {
        // Timer and progress are paused together here and resumed together in onResume, keeping
        // the two in step.
        viewModel.cancelTimer()
        binding.progressView.pauseByHold()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.resumeTimer()
        binding.progressView.resumeByHold()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written only when known, matching the containsKey check in onCreate.
        currentPosition?.let { outState.putInt(SAVED_POSITION, it) }
        super.onSaveInstanceState(outState)
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            closeStories()
        }

        binding.frameLayoutStories.applyDisplayPadding()

        binding.closeButton.setOnClickListener { closeStories() }

        // A restored position takes priority over the start argument, so recreation keeps the same
        // story.
        if (currentPosition == null) {
            currentPosition = args.startPosition()
        }

        setupPager()
    }

    private fun setupPager() {
        val pager = binding.pager

        // Unregister previous callback before setting new adapter
        pageChangeCallback?.let { pager.unregisterOnPageChangeCallback(it) }

        // A missing preview URL list or entry becomes an empty string for the child.
        pager.adapter = TeamsPagerAdapter(
            fragment = this,
            size = storyIds.size,
            fragmentCreator = { position ->
                val storyId = storyIds[position]
                val previewUrl = args.previewUrls()?.get(position)
                SingleStoryFragment.newInstance(
                    storyId = storyId,
                    storyPreviewUrl = previewUrl.orEmpty(),
                    position = position
                )
            }
        )

        // One page on each side stays created, so a neighbouring story's fragment can still be
        // found by tag.
        pager.offscreenPageLimit = 1

        binding.progressView.apply {
            setCount(storyIds.size)
            setPosition(currentPosition ?: 0)
            // When a segment's time runs out, goNext advances or, on the last story, closes.
            setEndDurationListener {
                goNext()
            }
        }

        // Without smooth scrolling, a restored page shows at once instead of animating through
        // earlier pages.
        pager.setCurrentItem(currentPosition ?: 0, false)

        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // currentPosition is read before it is updated, so this is the story that was
                // showing when the scroll began.
                val currentFragment = getStoryFragmentAt(currentPosition ?: 0)
                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        currentFragment?.setPlaybackPaused(false)
                        // Example: settling from page 2 on page 3 marks story 2 viewed, moves
                        // progress to 3, tells fragment 2 it is leaving without closing, and
                        // starts fragment 3.
                        if (pager.currentItem != currentPosition) {
                            val prevPosition = currentPosition
                            currentPosition = pager.currentItem
                            val currentStoryFragment = getStoryFragmentAt(
                                currentPosition ?: 0
                            )
                            viewModel.setStoryViewed(storyIds[prevPosition ?: 0])
                            binding.progressView.setPosition(currentPosition ?: 0)

                            val prevFragment = getStoryFragmentAt(
                                prevPosition ?: 0
                            )
                            prevFragment?.onLeaveScreen(leavingScreen = false)

                            binding.progressView.resumeSegment()
                            currentStoryFragment?.startPlayback(currentPosition)
                        } else {
                            // The swipe was cancelled and the same page stayed, so its playback
                            // just resumes.
                            currentFragment?.resumePlayback()
                        }
                    }

                    else -> {
                        // While dragging or settling, the story that was showing stays paused.
                        currentFragment?.setPlaybackPaused(true)
                    }
                }
            }
        }
        // Assigned just above, so it is non-null here.
        pager.registerOnPageChangeCallback(pageChangeCallback!!)

        setupTouchListener()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListener() {
        val pager = binding.pager
        val recyclerView = RecyclerViewHelper.findRecyclerView(pager)

        // The listener goes on the pager's inner RecyclerView, which receives the page touches.
        recyclerView.setOnTouchListener(
            StoryTouchListener(pager, requireContext())
        )
    }

    /**
     * Touch listener for story navigation.
     * Taps switch between stories, holding pauses playback.
     */
    private inner class StoryTouchListener(
        private val pager: ViewPager2,
        context: Context,
    ) : TouchGestureListener(
        context = context,
        trackSwipeDown = false
    ) {
        /**
         * Raw screen coordinates from ACTION_DOWN, used to measure how far the finger drifts.
         */
        private var downX = 0f
        private var downY = 0f
        /**
         * Set on every move, so the last move decides; reset to true after each release.
         */
        private var isClick = true
        /**
         * Passed to handleTouch on every event.
         */
        private var hasMoved = false
        private var lastDownTime = 0L
        /**
         * Time of the last accepted tap, used to debounce rapid taps.
         */
        private var lastTapTime = 0L

        override fun onForwardEdgeTap() {
            // Only the last story closes on a forward edge tap; elsewhere nothing happens here.
            if (currentPosition == storyIds.size - 1) closeStories()
        }

        override fun onBackwardEdgeTap() {
            if (currentPosition == 0) closeStories()
        }

        override fun onHoldReleased() {
            // Uses pager.currentItem, not currentPosition, so it targets the page actually shown.
            val currentFragment = getStoryFragmentAt(pager.currentItem)
            currentFragment?.resultHandler?.invoke(Unit)
        }

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // A local copy that shadows the field.
            val currentPosition = this@StoriesFragment.currentPosition ?: 0
            val fragment = getStoryFragmentAt(currentPosition)

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A press pauses the story, the timer and the progress bar together, so
                    // holding freezes playback.
                    fragment?.pausePlayback()
                    viewModel.cancelTimer()
                    binding.progressView.pauseByHold()
                    lastDownTime = System.currentTimeMillis()
                    downX = event.rawX
                    downY = event.rawY
                    hasMoved = false
                }

                MotionEvent.ACTION_MOVE -> {
                    val dX = downX - event.rawX
                    val dY = downY - event.rawY
                    // Example: down at x 100 and a move to 108 gives dX -8, within ±10, so still a
                    // click; a move to 115 gives -15, so not a click.
                    isClick =
                        dX in -MAX_CLICK_DISTANCE..MAX_CLICK_DISTANCE &&
                            dY in -MAX_CLICK_DISTANCE..MAX_CLICK_DISTANCE
                    // dY is positive when the finger moves up; true when the upward move beats the
                    // horizontal one (dX 30, dY 40) or exceeds 200 px.
                    hasMoved =
                        Math.abs(dX) < dY || dY > MAX_CLICK_DISTANCE * 20
                }

                MotionEvent.ACTION_UP -> {
                    fragment?.resumePlayback()
                    viewModel.resumeTimer()
                    binding.progressView.resumeByHold()
                    val currentTime = System.currentTimeMillis()

                    // Example: a release 150 ms after the press and 600 ms after the last accepted
                    // tap, with no drift, is a tap; 250 ms held or 400 ms since the last tap is
                    // not.
                    if (currentTime - lastDownTime < ACTION_DURATION &&
                        currentTime - lastTapTime > TAP_DEBOUNCE_MILLIS && isClick
                    ) {
                        // The screen is split at half the display width and compared with the raw
                        // x of the release.
                        val screenWidth = ScreenUtils.displayWidth(requireActivity())
                        val screenHalf = screenWidth / 2

                        if (event.rawX < screenHalf) {
                            // Tap on the left half: previous story, or close on the first one
                            if (this@StoriesFragment.currentPosition == 0) {
                                closeStories()
                            } else {
                                goPrevious()
                            }
                        } else {
                            // Tap on the right half: next story, or close on the last one
                            if (this@StoriesFragment.currentPosition == storyIds.size - 1) {
                                closeStories()
                            } else {
                                goNext()
                            }
                        }
                        lastTapTime = currentTime
                    }
                    // Reset so the next gesture starts as a click.
                    isClick = true

                    // Swipe paging is switched back on at every release.
                    pager.isUserInputEnabled = true

                    pager.performClick()
                }
            }

            // Delegate to base gesture handling
            return handleTouch(v, event, hasMoved)
        }
    }

    private class BindingFactory : (BaseFragment) -> FragmentStoriesBinding {
        /**
         * Binds the fragment's existing view instead of inflating a new one.
         */
        override fun invoke(baseFragment: BaseFragment): FragmentStoriesBinding =
            FragmentStoriesBinding.bind(baseFragment.requireView())
    }

    /**
     * Posts the return-from-stories result, notifies the current story
     * and signals the view model.
     */
    private fun closeStories() {
        // The bundle is empty; the key alone carries the signal.
        setFragmentResult("return_from_stories_key", bundleOf())
        // Notify current story fragment that we're leaving
        val currentFragment = getStoryFragmentAt(currentPosition ?: 0)
        currentFragment?.onLeaveScreen(leavingScreen = true)
        viewModel.emitDefaultCommand()
    }

    private fun goNext() {
        val pager = binding.pager
        // Reads pager.currentItem because currentPosition only updates once scrolling settles.
        if (pager.currentItem == storyIds.size - 1) {
            closeStories()
        } else {
            // Smooth scroll; the page-change callback then updates currentPosition and playback.
            pager.setCurrentItem(pager.currentItem + 1)
        }
    }

    private fun goPrevious() {
        val pager = binding.pager
        if (pager.currentItem == 0) {
            closeStories()
        } else {
            pager.setCurrentItem(pager.currentItem - 1)
        }
    }

    // ── StoryEventListener implementation ──────────────────────────────────────────

    private var isVideoStory = false

    override fun onStoryFinished() {
        val currentPos = currentPosition ?: 0
        // Only the last story is marked here; earlier stories are marked when the pager leaves
        // them.
        if (currentPosition == storyIds.size - 1) {
            viewModel.setStoryViewed(storyIds[currentPos])
        }
    }

    override fun onSegmentDuration(durationMs: Long?, startOffsetMs: Long, position: Int) {
        // A null duration is passed on unchanged to the progress view.
        binding.progressView.setSegmentDuration(position, durationMs, startOffsetMs)
    }

    override fun onVideoStoryChanged(isVideo: Boolean) {
        // The view model's timer restarts on every story change, whatever the story type.
        viewModel.startStoryTimer()
        isVideoStory = isVideo
    }

    override fun onPauseSegment(position: Int) {
        // Pauses only the given segment of the progress bar.
        binding.progressView.pauseSegment(position)
    }

    override fun onResumeSegment(position: Int) {
        binding.progressView.resumeSegment()
    }

    companion object {
        private const val SAVED_POSITION = "saved_position"
        /**
         * Largest drift on either axis, in raw pixels, that still counts as a click.
         */
        private const val MAX_CLICK_DISTANCE = 10f
        /**
         * Longest press, in ms, that can count as a tap.
         */
        private const val ACTION_DURATION = 200L
        /**
         * Shortest gap, in ms, between two accepted taps.
         */
        private const val TAP_DEBOUNCE_MILLIS = 500L
    }
}
