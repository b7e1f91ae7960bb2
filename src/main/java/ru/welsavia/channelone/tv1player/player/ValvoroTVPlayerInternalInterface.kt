package ru.welsavia.channelone.tv1player.player

/**
 * Lets internal code ask the player to show the main video, optionally with a new player instance.
 */
interface ValvoroTVPlayerInternalInterface {
    /**
     * Шоу основного видео
     *
     * @param autoPlayback автоматически начать воспроизведение
     * @param needNewPlayerInstance нужен новый экземпляр плеера
     */
    fun showMainVideo(autoPlayback: Boolean, needNewPlayerInstance: Boolean)
}
