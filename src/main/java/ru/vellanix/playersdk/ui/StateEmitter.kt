/*
 * Maps player states onto the fragment's views. For each handled state it records a UiState and
 * sets the visibility, content and gestures of the scalable view, end action view, poster, error
 * text, progress bar and label, cast label and player view. Children of the fragment's cast scope
 * are cancelled before a state is applied. This means a poster collector launched for a playlist
 * end stops as soon as a new state arrives. The Playing state is passed to fragment methods,
 * chosen by the cast and picture-in-picture flags.
 */
package ru.vellanix.playersdk.ui

import android.view.View
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import nskobfuscated.playersdk.Drawables
import nskobfuscated.playersdk.ErrorState
import nskobfuscated.playersdk.NotPrepared
import nskobfuscated.playersdk.PlaylistEnd
import nskobfuscated.playersdk.Playing
import nskobfuscated.playersdk.StartPositionQuery
import ru.vellanix.playersdk.widget.playercontrols.EndActionView

internal class StateEmitter(private val fragment: PlayerFragment) :
    FlowCollector<PlayerFragment.CombinedPlayerState> {

    override suspend fun emit(value: PlayerFragment.CombinedPlayerState) {
        // cancel the jobs started for the previous state
        fragment.castScope.coroutineContext.cancelChildren()
        // The cast and picture-in-picture flags are read only in the PlaylistEnd and Playing
        // branches.
        val playerState = value.playerState
        val castState = value.isConnectedToChromecast
        val pipState = value.isInPipMode

        when (playerState) {
            // Before preparation nothing is shown. The player view is set to INVISIBLE rather than
            // GONE, so it keeps its layout space.
            NotPrepared -> {
                fragment.uiState = PlayerFragment.UiState.NOT_PREPARED
                fragment.bindingFor.scalableView.visibility = View.GONE
                // Pinch scaling is turned off in every branch that hides the scalable view, which
                // is each branch except Playing.
                fragment.bindingFor.scalableView.setScaleGestureEnabled(false)
                fragment.bindingFor.endActionView.visibility = View.GONE
                fragment.bindingFor.errorText.visibility = View.GONE
                fragment.bindingFor.posterImage.visibility = View.GONE
                // Passing a null drawable drops any poster left over from the previous state.
                fragment.bindingFor.posterImage.setImageDrawable(null)
                fragment.bindingFor.progressBar.visibility = View.GONE
                fragment.bindingFor.progressLabel.visibility = View.GONE
                fragment.bindingFor.castLabel.visibility = View.GONE
                fragment.bindingFor.playerView.visibility = View.INVISIBLE
            }
            // While the start position is being asked for, the placeholder poster and the progress
            // bar with its label are shown over the hidden player view.
            StartPositionQuery -> {
                fragment.uiState = PlayerFragment.UiState.START_POSITION_QUERY
                fragment.bindingFor.scalableView.visibility = View.GONE
                fragment.bindingFor.scalableView.setScaleGestureEnabled(false)
                fragment.bindingFor.endActionView.visibility = View.GONE
                fragment.bindingFor.posterImage.visibility = View.VISIBLE
                fragment.bindingFor.posterImage
                    .setImageResource(Drawables.posterPlaceholder)
                fragment.bindingFor.errorText.visibility = View.GONE
                fragment.bindingFor.progressBar.visibility = View.VISIBLE
                fragment.bindingFor.progressLabel.visibility = View.VISIBLE
                fragment.bindingFor.castLabel.visibility = View.GONE
                fragment.bindingFor.playerView.visibility = View.INVISIBLE
            }
            is ErrorState -> {
                fragment.uiState = PlayerFragment.UiState.ERROR
                fragment.bindingFor.scalableView.visibility = View.GONE
                fragment.bindingFor.scalableView.setScaleGestureEnabled(false)
                fragment.bindingFor.endActionView.visibility = View.GONE
                fragment.bindingFor.posterImage.visibility = View.GONE
                fragment.bindingFor.posterImage.setImageDrawable(null)
                fragment.bindingFor.errorText.visibility = View.VISIBLE
                fragment.bindingFor.errorText.text = playerState.message
                fragment.bindingFor.progressBar.visibility = View.GONE
                fragment.bindingFor.progressLabel.visibility = View.GONE
                fragment.bindingFor.castLabel.visibility = View.GONE
                fragment.bindingFor.playerView.visibility = View.INVISIBLE
                // Any running transition is cancelled. The ?. call skips this when the fragment
                // has no transition controller.
                fragment.transitionController?.cancelTransition()
            }
            is PlaylistEnd -> {
                fragment.uiState = PlayerFragment.UiState.PLAYLIST_PLAYBACK_END
                // In picture-in-picture or while casting, the view gets no player. Otherwise it
                // gets the fragment's ExoPlayer, or null if there is no player.
                fragment.bindingFor.playerView.player =
                    if (pipState || castState) null else fragment.player?.exoPlayer
                fragment.bindingFor.scalableView.visibility = View.GONE
                fragment.bindingFor.scalableView.setScaleGestureEnabled(false)
                fragment.bindingFor.endActionView.visibility = View.VISIBLE
                // With a next item, the end view offers to play it, using its title, image URL,
                // duration and the autoplay timestamp. Without one, it falls back to ReplayMode.
                fragment.bindingFor.endActionView.uiMode =
                    playerState.nextItem?.let { nextItem ->
                        val autoHideElapsedTimeMs =
                            playerState.autoplayElapsedRealtimeMs ?: 0L
                        EndActionView.PlayNextMode(
                            nextItem.title,
                            nextItem.imageUrl,
                            nextItem.durationMs,
                            autoHideElapsedTimeMs
                        )
                    } ?: EndActionView.ReplayMode
                // The poster is cleared here. While casting, the collector launched below can show
                // it again.
                fragment.bindingFor.posterImage.visibility = View.GONE
                fragment.bindingFor.posterImage.setImageDrawable(null)
                // Only while casting does the player's media URL flow, if present, drive the
                // poster. The job runs in castScope, so the cancelChildren call at the start of
                // the next emit stops it.
                if (castState) {
                    fragment.player?.mediaUrlState?.let { urlState ->
                        fragment.castScope.launch { PlaybackEndImageCollector(urlState, fragment).start() }
                    }
                }
                fragment.bindingFor.errorText.visibility = View.GONE
                fragment.bindingFor.progressBar.visibility = View.GONE
                fragment.bindingFor.progressLabel.visibility = View.GONE
                fragment.bindingFor.castLabel.visibility = View.GONE
                fragment.bindingFor.playerView.visibility = View.VISIBLE
            }
            // Playing sets no views here. Casting takes precedence over picture-in-picture, which
            // takes precedence over the regular layout. For example, with both flags true, only
            // handleCastState runs.
            Playing -> {
                if (castState) {
                    fragment.handleCastState()
                } else {
                    if (pipState) {
                        fragment.applyPipStateFor()
                    } else {
                        fragment.applyRegularStateFor()
                    }
                }
            }
        }
    }
}
