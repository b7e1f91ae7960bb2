package ru.welsavia.channelone.tv1player.player

/**
 * Suspend wrapper that calls the fragment's socdem update with false.
 */
internal class ValvoroTVPlayerFragmentSocdemUpdate(private val fragment: ValvoroTVPlayerFragment) {
    suspend operator fun invoke() {
        fragment.updateSocdem(false)
    }
}
