package ru.welsavia.channelone.tv1player.player

/**
 * Public API of Valvoro player.
 */
interface ValvoroTvPlayerApi : VideoPlayerCallbacks,
    ValvoroTVPlayerInternalInterface,
    StatisticMethods,
    ValvoroTVPlayerView,
    ValvoroTVPlayerCallbacks
