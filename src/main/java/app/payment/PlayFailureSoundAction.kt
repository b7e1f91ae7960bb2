/*
 * Callback playing the failure payment sound when invoked with true.
 */
package app.payment

import android.media.MediaPlayer
import ru.evtatia.sdk.kassa.payments.R

class PlayFailureSoundAction(
    private val fragment: NoCardsBottomSheet
) : (Boolean) -> Unit {
    override fun invoke(isStart: Boolean) {
        if (isStart) {
            // Each call makes a new player that releases itself when playback ends.
            MediaPlayer.create(
                fragment.requireContext(),
                R.raw.failure_payment_sound
            ).apply { setOnCompletionListener { it.release() } }.start()
        }
    }
}
