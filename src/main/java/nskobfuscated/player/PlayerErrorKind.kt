package nskobfuscated.player

import androidx.annotation.StringRes

/**
 * Kinds of errors the player's dialogs report, each with its message.
 */
enum class PlayerErrorKind(@StringRes val messageRes: Int) {
    Default(StringResources.trackUnavailable)
}
