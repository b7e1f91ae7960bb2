/*
 * Sealed base type for playable streams, each holding a URL string.
 */
package ru.welsavia.channelone.tv1player.player.model

sealed class Stream(val url: String)
