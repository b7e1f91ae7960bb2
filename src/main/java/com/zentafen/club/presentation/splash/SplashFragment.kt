/*
 * Plays a looping background video on the splash screen while the view model loads the session and
 * then a destination config. It shows a retry dialog when either step comes back Empty.
 * initFromArguments lets the window lay out without limits and builds the player. Playback
 * reaching ready, a player error or a video that can't be opened each call loadSplash. A
 * successful splashResult loads the settings key and tells the host activity the splash is done. A
 * successful destinationResult asks the view model to navigate. onAttach hands the activity to the
 * update controller, and onDestroyView releases the player and clears the window flag.
 */
package com.zentafen.club.presentation.splash

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.activityViewModels
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zentafen.club.R
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.databinding.FragmentSplashBinding
import com.zentafen.club.presentation.base.BaseFragment
import javax.inject.Inject
import nskobfuscated.extensions.setupDefaults
import nskobfuscated.splash.SplashFinishListener
import nskobfuscated.state.Resource
import nskobfuscated.update.AppUpdateController
import nskobfuscated.viewbinding.binding
import timber.log.Timber

class SplashFragment : BaseFragment(R.layout.fragment_splash) {

    private val bindingDelegate = binding<FragmentSplashBinding>(SplashBindingFactory())

    private val binding: FragmentSplashBinding by bindingDelegate

    override val screenName = AppScreen.SPLASH.screenName

    /**
     * onAttach reads this right after super.onAttach, so it must be set by then; otherwise the
     * lateinit access throws.
     */
    @Inject
    lateinit var appUpdateManager: AppUpdateController

    private val viewModel by activityViewModels<SplashViewModel>()

    override fun onCreateData() = Unit

    override fun initViews() {
        val model = viewModel
        bindViewModel(model)

        // Both handlers ignore Loading and act only on Empty or Success; any other state, such as
        // an error, is dropped without UI.
        observe(model.splashResult, ::handleSessionResult)
        observe(model.destinationResult, ::handleConfigResult)
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        @Suppress("UNUSED_EXPRESSION")
        binding
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations so the video
        // can fill the screen. onDestroyView clears the flag again so later screens get normal
        // layout.
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        initPlayer()
    }

    override fun initPlugins() {
        // NO-OP
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.run {
            appUpdateManager.attach(this)
        }
    }

    override fun onDestroyView() {
        // The player is freed before the base teardown, while binding still resolves.
        releasePlayer()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        super.onDestroyView()
    }

    private fun releasePlayer() {
        // The safe call skips stop and release when no player was attached. Clearing the reference
        // afterwards keeps the view from holding a released player.
        binding.videoBackground.player?.run {
            stop()
            release()
        }
        binding.videoBackground.player = null
    }

    private fun initPlayer() {
        val playerView = binding.videoBackground
        val player = ExoPlayer.Builder(requireContext()).build()
        player.setupDefaults()
        // REPEAT_MODE_ONE loops the single clip until the view is destroyed.
        player.repeatMode = Player.REPEAT_MODE_ONE
        val mediaItem = loadRawVideo(R.raw.bg_splash)
        // If the raw video can't be opened, loading starts at once, so a missing video never holds
        // up the splash; the player is still attached but has nothing to play.
        if (mediaItem != null) {
            player.setMediaItem(mediaItem)
            player.playWhenReady = true
            player.addListener(
                object : Player.Listener {
                    // Buffering starts the view model's countdown, and ready starts loading, so
                    // loading normally waits until the video can play.
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        super.onPlaybackStateChanged(playbackState)
                        if (playbackState == Player.STATE_BUFFERING) {
                            viewModel.contDownBeforeIntro()
                        }
                        if (playbackState == Player.STATE_READY) {
                            viewModel.loadSplash()
                        }
                    }

                    // A playback error still starts loading, so a broken video does not stall the
                    // splash.
                    override fun onPlayerError(error: PlaybackException) {
                        Timber.d(error)
                        viewModel.loadSplash()
                    }
                },
            )
            player.prepare()
        } else {
            viewModel.loadSplash()
        }
        playerView.player = player
    }

    private fun showUpdateErrorDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.splash_error_title))
            .setMessage(getString(R.string.splash_error_update_message))
            .setPositiveButton(getString(R.string.splash_error_retry), ::onUpdateRetry).show()
    }

    private fun showErrorDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.splash_error_title))
            .setMessage(getString(R.string.splash_error_message))
            .setPositiveButton(getString(R.string.splash_error_retry), ::onErrorRetry)
            .show()
    }

    /**
     * Opens the raw resource only to confirm it can be read and to get its resolved URI, then
     * closes it. Any exception, such as a missing resource, yields null, which initPlayer treats
     * as no video. If the source reports no URI, Uri.EMPTY is used instead.
     */
    private fun loadRawVideo(resId: Int): MediaItem? {
        val dataSource = RawResourceDataSource(requireContext())
        return try {
            dataSource.open(DataSpec(RawResourceDataSource.buildRawResourceUri(resId)))
            val mediaItem = MediaItem.fromUri(dataSource.uri ?: Uri.EMPTY)
            dataSource.close()
            mediaItem
        } catch (e: Exception) {
            Timber.d(e)
            null
        }
    }

    /**
     * Empty from the session step shows the update-error dialog, whose retry calls
     * loadSplash(false). On Success the settings key is loaded and the activity is notified only
     * if it implements SplashFinishListener.
     */
    private fun handleSessionResult(result: Resource<*>) {
        val isLoading = result is Resource.Loading
        if (!isLoading) {
            when (result) {
                is Resource.Empty -> showUpdateErrorDialog()

                is Resource.Success -> {
                    viewModel.loadSettingsKey()
                    (activity as? SplashFinishListener)?.onSplashFinished()
                }

                else -> Unit
            }
        }
    }

    /**
     * Empty from the config step shows the generic error dialog, whose retry reloads only the
     * settings key, not the whole splash.
     */
    private fun handleConfigResult(result: Resource<Unit>) {
        val isLoading = result is Resource.Loading
        if (!isLoading) {
            when (result) {
                is Resource.Empty -> showErrorDialog()
                is Resource.Success -> viewModel.navigateToResult()
                else -> Unit
            }
        }
    }

    /**
     * Passes false to loadSplash, whereas the player-driven calls use the default argument.
     */
    private fun onUpdateRetry(dialogInterface: DialogInterface, which: Int) {
        viewModel.loadSplash(false)
        dialogInterface.dismiss()
    }

    private fun onErrorRetry(dialogInterface: DialogInterface, which: Int) {
        viewModel.loadSettingsKey()
        dialogInterface.dismiss()
    }
}
