package ru.welsavia.channelone.tv1player.player.model

/** Ad slot positions: the same kinds the ad SDK's NSK requests use. */
typealias AdType = ru.valvoro.ctc_android_adsdk.nsk.AdType
