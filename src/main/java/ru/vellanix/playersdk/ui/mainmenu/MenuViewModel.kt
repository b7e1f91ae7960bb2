/*
 * Turns player state into the main-menu item list and turns clicks on those items into one-shot UI
 * events or access requests. Four availability flows are merged into a SelectionAvailability,
 * which is combined with the video track, selected audio and playback speed into a MenuItemData.
 * Each combination goes to the item factory together with the configured element set. A click is
 * routed by the element decoded from the item id, and each selection is emitted on a shared flow
 * that the UI collects through events.
 */
package ru.vellanix.playersdk.ui.mainmenu

import java.util.EnumSet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import nskobfuscated.statistics.StatisticsCollector
import nskobfuscated.menufactory.MenuItemFactory
import nskobfuscated.menufactory.elementOf
import nskobfuscated.menu.MenuItem
import androidx.lifecycle.ViewModel as ViewModelCreator
import ru.vellanix.playersdk.Player
import ru.vellanix.playersdk.policies.Availability

class MenuViewModel(
    private val player: Player,
    private val itemFactory: MenuItemFactory,
    private val availableElements: EnumSet<MainMenuElement>,
    private val statistics: StatisticsCollector,
) : ViewModelCreator() {
    /**
     * With no replay, events emitted while nothing collects are lost. The one-slot buffer lets
     * tryEmit succeed once while a collector is busy; a second event before that slot drains makes
     * tryEmit return false, and that event is dropped.
     */
    private val eventChannel = MutableSharedFlow<MainMenuEvent>(extraBufferCapacity = 1)
    /**
     * Read from the player on every access, not cached.
     */
    val title: String get() = player.playerId
    val events: Flow<MainMenuEvent> = eventChannel

    // Rebuilds the menu items whenever any availability, track or playback speed changes
    val menuItems: Flow<List<MenuItem>> = combine(
        combine(
            player.audioAvailabilityState,
            player.subtitleAvailabilityState,
            player.cameraAvailabilityState,
            player.playbackSpeedChangeAllowedState,
            ::SelectionAvailability
        ),
        player.videoTrackFlow,
        player.selectedAudioFlow,
        player.playbackSpeedState,
        ::MenuItemData
    ).map {
        // No list is produced until all seven source flows have emitted at least once; after that,
        // any new value re-runs the factory with the latest value of every source.
        itemFactory.create(
            availableElements,
            it.selection.audio,
            it.selection.subtitle,
            it.selection.camera,
            it.selection.playbackSpeedChangeAllowed,
            it.videoTrack,
            it.selectedAudio,
            it.playbackSpeed
        )
    }

    /**
     * The click is counted before availability is checked, so it is recorded even when the track
     * is not available.
     */
    private fun handleAudioTrackClick() {
        statistics.onAudioTrackClick()
        when (player.mediaSettings.audioTrackAvailability()) {
            Availability.AVAILABLE             -> eventChannel.tryEmit(MainMenuEvent.AudioTrackSelected)
            // Access is only requested here; no event is emitted until a later click finds the
            // track available.
            Availability.ACCESS_REQUEST_NEEDED -> player.mediaSettings.requestAudioTrackAccess()
            Availability.NOT_AVAILABLE         -> Unit
        }
    }

    private fun handleCameraClick() {
        // Counted before the availability check, as for audio.
        statistics.onCameraClick()
        when (player.cameraSettings.availability()) {
            Availability.AVAILABLE             -> eventChannel.tryEmit(MainMenuEvent.CameraSelected)
            Availability.ACCESS_REQUEST_NEEDED -> player.cameraSettings.requestAccess()
            Availability.NOT_AVAILABLE         -> Unit
        }
    }

    /**
     * Unlike the audio and camera handlers, this one reports nothing to statistics.
     */
    private fun handleVideoQualityClick() {
        when (player.mediaSettings.videoQualityAvailability()) {
            Availability.AVAILABLE             -> eventChannel.tryEmit(MainMenuEvent.VideoQualitySelected)
            Availability.ACCESS_REQUEST_NEEDED -> player.mediaSettings.requestVideoQualityAccess()
            Availability.NOT_AVAILABLE         -> Unit
        }
    }

    fun onMenuItemClick(item: MenuItem) {
        when (elementOf(item.id)) {
            MainMenuElement.VIDEO_QUALITY_SELECTOR  -> handleVideoQualityClick()
            MainMenuElement.AUDIO_TRACK_SELECTOR    -> handleAudioTrackClick()
            MainMenuElement.CAMERA_SELECTOR         -> handleCameraClick()
            // Emitted with no availability check and no statistics call; every other element is
            // ignored.
            MainMenuElement.PLAYBACK_SPEED_SELECTOR -> eventChannel.tryEmit(MainMenuEvent.PlaybackSpeedSelected)
            else                                    -> Unit
        }
    }
}
