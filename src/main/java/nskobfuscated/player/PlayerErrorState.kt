package nskobfuscated.player

import androidx.annotation.StringRes
import com.zentafen.club.R

/** How the embedded player shows an error: worth a retry, a warning, or final; each with its message. */
sealed class PlayerErrorState(@StringRes val messageRes: Int) {
    object Recoverable : PlayerErrorState(R.string.player_error_recoverable)
    object Warning : PlayerErrorState(R.string.player_error_warning)
    object Fatal : PlayerErrorState(R.string.player_error_fatal)
}
