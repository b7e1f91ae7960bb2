/*
 * Builds the main menu rows from the elements the player allows, in enum declaration order, and
 * skips any element whose row is null. The quality, audio and camera rows depend on their
 * Availability. The speed row depends on a flag, and the cast row on whether the shared cast
 * context could be obtained. Each row's id is its element's id, which elementOf maps back.
 */
package nskobfuscated.menufactory

import android.content.Context
import com.google.android.gms.cast.framework.CastContext
import java.util.EnumSet
import nskobfuscated.menu.MenuItem
import nskobfuscated.menuitems.CastMenuItem
import nskobfuscated.menuitems.DescriptionMenuItem
import nskobfuscated.menuitems.ExclusiveMenuItem
import nskobfuscated.player.DrawableResources
import nskobfuscated.player.StringResources
import nskobfuscated.tracks.ExoTrack
import nskobfuscated.tracks.ExternalTrack
import nskobfuscated.tracks.Track
import ru.vellanix.playersdk.policies.Availability
import ru.vellanix.playersdk.ui.mainmenu.MainMenuElement

/**
 * Rows of the player's main menu: a row a selector the player offers now, with what is chosen in
 * it; a selector that needs access first gets an exclusive row. Cast is offered where the cast
 * framework runs.
 */
class MenuItemFactory(private val context: Context) {

    /**
     * Computed once, on first use; any exception while getting the shared cast context makes cast
     * unavailable for the factory's whole life.
     */
    private val castAvailable by lazy { runCatching { CastContext.getSharedInstance(context) }.isSuccess }

    fun create(
        availableElements: EnumSet<MainMenuElement>,
        videoQualityAvailability: Availability,
        audioTrackAvailability: Availability,
        cameraAvailability: Availability,
        playbackSpeedChangeAllowed: Boolean,
        videoTrack: Track?,
        selectedAudio: Track?,
        playbackSpeed: Float,
    ): List<MenuItem> = availableElements.mapNotNull { element ->
        when (element) {
            MainMenuElement.VIDEO_QUALITY_SELECTOR ->
                row(element, videoQualityAvailability, StringResources.videoQuality, titleOf(videoTrack), DrawableResources.videoQuality)
            MainMenuElement.AUDIO_TRACK_SELECTOR ->
                row(element, audioTrackAvailability, StringResources.audioTrack, titleOf(selectedAudio), DrawableResources.audioTrack)
            MainMenuElement.CAMERA_SELECTOR ->
                row(element, cameraAvailability, StringResources.camera, null, DrawableResources.camera)
            MainMenuElement.PLAYBACK_SPEED_SELECTOR -> if (playbackSpeedChangeAllowed) {
                // Drops a trailing ".0", so 1.0 becomes "1x" while 1.5 stays "1.5x".
                DescriptionMenuItem(element.id, context.getString(StringResources.playbackSpeed), "${playbackSpeed}x".replace(".0x", "x"), DrawableResources.playbackSpeed)
            } else null
            MainMenuElement.CAST -> if (castAvailable) CastMenuItem(element.id, context.getString(StringResources.cast)) else null
        }
    }

    private fun row(element: MainMenuElement, availability: Availability, title: Int, subtitle: String?, icon: Int): MenuItem? =
        when (availability) {
            // Available gives a row with the current choice as its subtitle. Access needed gives
            // an exclusive row without a subtitle. Not available drops the row.
            Availability.AVAILABLE -> DescriptionMenuItem(element.id, context.getString(title), subtitle, icon)
            Availability.ACCESS_REQUEST_NEEDED -> ExclusiveMenuItem(element.id, context.getString(title))
            Availability.NOT_AVAILABLE -> null
        }

    private fun titleOf(track: Track?) = when (track) {
        is ExoTrack -> track.label
        is ExternalTrack -> track.name
        // With no selected track, the row shows the auto choice.
        null -> context.getString(StringResources.auto)
    }
}

/** The main menu element a row's id stands for. */
fun elementOf(id: Long): MainMenuElement? = MainMenuElement.values().firstOrNull { it.id == id }
