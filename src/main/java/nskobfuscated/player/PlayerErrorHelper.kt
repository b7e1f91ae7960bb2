package nskobfuscated.player

import androidx.core.view.isVisible
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.zentafen.club.R
import java.io.IOException
import nskobfuscated.databinding.ViewPlayerErrorBinding
import ru.vellanix.playersdk.PlayerError

/**
 * The embedded player's error view for each kind of error: a refused stream (HTTP 401/403/451) is
 * final, a failed load (I/O) can be retried, anything else is a warning.
 */
object PlayerErrorHelper {

    fun mapStateFromError(error: PlayerError): PlayerErrorState {
        val causes = generateSequence(error as Throwable) { it.cause }.take(10).toList()
        val code = causes.filterIsInstance<HttpDataSource.InvalidResponseCodeException>().firstOrNull()?.responseCode
        return when {
            code == 401 || code == 403 || code == 451 -> PlayerErrorState.Fatal
            causes.any { it is IOException } -> PlayerErrorState.Recoverable
            else -> PlayerErrorState.Warning
        }
    }

    fun recoverableStyles(binding: ViewPlayerErrorBinding) = style(binding, R.color.phone_surface_secondary, retry = true)

    fun warningStyles(binding: ViewPlayerErrorBinding) = style(binding, R.color.phone_surface_third, retry = true)

    fun fatalStyles(binding: ViewPlayerErrorBinding) = style(binding, R.color.phone_primary, retry = false)

    private fun style(binding: ViewPlayerErrorBinding, background: Int, retry: Boolean) {
        binding.root.setBackgroundResource(background)
        binding.buttonError.isVisible = retry
    }
}
