/*
 * The four objects take their ids from the player SDK's own R class, not the app's, so code
 * reaches the SDK's drawables, strings, layout and styles through one place. The values are plain
 * Int properties: nothing maps or checks them.
 */
package nskobfuscated.player

import ru.vellanix.playersdk.R

/** Drawables of the player's controls, notification and picture-in-picture actions. */
object DrawableResources {
    /**
     * Controls come in pairs (play and pause, next and previous, seekForward and seekBack), and
     * each drawable here has a string of the same name in StringResources.
     */
    val play = R.drawable.player_sdk_phone_ic_play
    val pause = R.drawable.player_sdk_phone_ic_pause
    val next = R.drawable.player_sdk_phone_ic_next
    val previous = R.drawable.player_sdk_phone_ic_previous
    val seekForward = R.drawable.player_sdk_phone_ic_seek_forward
    val seekBack = R.drawable.player_sdk_phone_ic_seek_back
    val stop = R.drawable.player_sdk_phone_ic_stop
    val cancel = R.drawable.player_sdk_phone_ic_cancel
    val replay = R.drawable.player_sdk_phone_ic_replay
    val pipIcon = R.drawable.player_sdk_phone_ic_pip
    val notificationIcon = R.drawable.player_sdk_phone_ic_notification
    /**
     * The quality control's icon is the SDK's auto-quality image.
     */
    val videoQuality = R.drawable.player_sdk_phone_quality_auto
    val audioTrack = R.drawable.player_sdk_phone_ic_audio
    val camera = R.drawable.player_sdk_phone_ic_camera
    val playbackSpeed = R.drawable.player_sdk_phone_ic_speed
}

/** Texts of the player's controls, notification and picture-in-picture actions. */
object StringResources {
    val play = R.string.player_sdk_phone_play
    val pause = R.string.player_sdk_phone_pause
    val next = R.string.player_sdk_phone_next
    val previous = R.string.player_sdk_phone_previous
    val seekForward = R.string.player_sdk_phone_seek_forward
    val seekBack = R.string.player_sdk_phone_seek_back
    val stop = R.string.player_sdk_phone_stop
    val cancel = R.string.player_sdk_phone_cancel
    val replay = R.string.player_sdk_phone_replay
    val zoomEnabled = R.string.player_sdk_phone_zoom_enabled
    val zoomDisabled = R.string.player_sdk_phone_zoom_disabled
    val pipMessage = R.string.player_sdk_phone_pip_message
    /**
     * PlayerErrorKind.Default takes its message from this id.
     */
    val trackUnavailable = R.string.player_sdk_phone_track_unavailable
    val auto = R.string.player_sdk_phone_auto
    val videoQuality = R.string.player_sdk_phone_video_quality
    val audioTrack = R.string.player_sdk_phone_audio_track
    val camera = R.string.player_sdk_phone_camera
    val playbackSpeed = R.string.player_sdk_phone_playback_speed
    val cast = R.string.player_sdk_phone_cast
}

/** Layouts of the player's screens. */
object LayoutResources {
    val playerFragment = R.layout.player
}

/** Themes of the player's screens and dialogs. */
object StyleResources {
    /**
     * Both styles come from the SDK's resources, not the app's.
     */
    val playerTheme = R.style.PlayerSdkPhone_Theme
    val Dialog = R.style.PlayerSdkPhone_Dialog
}
