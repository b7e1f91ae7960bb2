package ru.welsavia.channelone.tv1player.entities

/** Widevine licence server of a DRM-protected (MPDP) stream. */
data class DrmInfo(val licenseServerUrl: String)
