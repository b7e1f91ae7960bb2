package ru.vellanix.playersdk.ui.mainmenu

import nskobfuscated.tracks.Track
import ru.vellanix.playersdk.policies.Availability

/** The selector the main menu opens. */
sealed class MainMenuEvent {
    data object VideoQualitySelected : MainMenuEvent()
    data object AudioTrackSelected : MainMenuEvent()
    data object CameraSelected : MainMenuEvent()
    data object PlaybackSpeedSelected : MainMenuEvent()
}

/** Which of the main menu's selectors may be used now. */
internal data class SelectionAvailability(
    val audio: Availability,
    val subtitle: Availability,
    val camera: Availability,
    val playbackSpeedChangeAllowed: Boolean,
)

/** Everything the main menu's rows show. */
internal data class MenuItemData(
    val selection: SelectionAvailability,
    val videoTrack: Track?,
    val selectedAudio: Track?,
    val playbackSpeed: Float,
)
