/*
 * Copies launch arguments from a Bundle into a mutable PlayerConfiguration, one group of settings
 * per method. Each method does nothing when the bundle is null. Otherwise it writes every field in
 * its group, and any key missing from the bundle falls back to the fixed default written next to
 * that key. The methods share no state, and none of them reads another's results.
 */
package ru.welsavia.channelone.tv1player.player

import android.graphics.Color
import android.os.Bundle

import ru.welsavia.channelone.tv1player.R

object ConfigurationMapper {

    fun initDeviceType(arguments: Bundle?, playerConfiguration: PlayerConfiguration) {
        arguments?.let {
            playerConfiguration.isTv(it.getBoolean("arg_is_tv", false))
        }
    }

    fun initPlayerControls(bundle: Bundle?, playerConfiguration: PlayerConfiguration) {
        bundle?.let {
            // A caller-supplied layout resource id replaces the controls layout. Without the key,
            // the bundled live stream controls layout is used.
            playerConfiguration.resLiveStreamControls = bundle.getInt(
                "arg_res_live_stream_controls",
                R.layout.layout_live_stream_controls
            )
        }
    }

    fun initOptionalPlayerBehaviour(arguments: Bundle?, playerConfiguration: PlayerConfiguration) {
        arguments?.let {
            playerConfiguration.closeActivityWhenNegative = it.getBoolean(
                "arg_close_activity_when_negative",
                true
            )

            // A missing key leaves the timezone and the CDN domain null, so they stay unset unless
            // the caller passes them.
            playerConfiguration.clientSelectedTimezone = it.getString("arg_timezone", null)
            playerConfiguration.backgroundColor = it.getInt("arg_background_color", Color.BLACK)
            playerConfiguration.customCdnDomain = it.getString("cdn_domain", null)

            playerConfiguration.logoVisible = it.getBoolean("is_logo_visible", true)
            playerConfiguration.progressBarVisible =
                it.getBoolean("is_progress_bar_visible", true)
            playerConfiguration.playAfterInit = it.getBoolean("is_play_after_init", true)
            playerConfiguration.playingInBackground = it.getBoolean("is_playing_in_background", false)
            // A missing key gives Integer.MAX_VALUE, the same default LiveStreamInfoResolver uses
            // for its initialBitrate.
            playerConfiguration.initialBitrate =
                it.getInt("initial_bitrate", Integer.MAX_VALUE)

            playerConfiguration.programTitleVisible = it.getBoolean("is_program_title_visible", true)
            playerConfiguration.setIsEnabledRequestFocus(it.getBoolean("is_enabled_request_focus", true))
        }
    }

    fun initAdConfiguration(arguments: Bundle?, playerConfiguration: PlayerConfiguration) {
        arguments?.let {
            playerConfiguration.googleAdId = arguments.getString("google_ad_id", null)
        }
    }

}
