/*
 * Turns a Throwable into a title and subtitle read from string resources. Anything that is not a
 * PlaybackException keeps the default pair. Network connection failures and timeouts get the
 * network pair. Every other playback error code gets the cannot-load-content pair. The subtitle is
 * always filled.
 */
package ru.vellanix.playersdk.atv.utils

import android.annotation.SuppressLint
import android.content.res.Resources

import com.google.android.exoplayer2.PlaybackException

import ru.vellanix.playersdk.atv.R

class ErrorHelper(
    private val resources: Resources
) {

    /**
     * Turns off the lint check that wants every errorCode constant listed; the else branch covers
     * the rest.
     */
    @SuppressLint("SwitchIntDef")
    fun errorDescriptor(error: Throwable): ErrorDescriptor {
        var titleStringRes: Int = R.string.player_sdk_error_message_default
        var descriptionStringRes: Int = R.string.player_sdk_error_description_default
        when (error) {
            is PlaybackException -> {
                when (error.errorCode) {
                    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
                    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> {
                        titleStringRes = R.string.player_sdk_error_message_network
                        descriptionStringRes = R.string.player_sdk_error_description_network
                    }
                    else -> {
                        titleStringRes = R.string.player_sdk_error_message_cannot_load_content
                        descriptionStringRes = R.string.player_sdk_error_description_cannot_load_content
                    }
                }
            }
        }

        return ErrorDescriptor(
            title = getString(titleStringRes),
            subtitle = getString(descriptionStringRes)
        )
    }

    private fun getString(resId: Int) = resources.getString(resId)
}
