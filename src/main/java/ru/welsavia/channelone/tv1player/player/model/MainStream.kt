/*
 * Stream subtype that passes its URL straight to the Stream constructor.
 */
package ru.welsavia.channelone.tv1player.player.model

class MainStream(url: String) : Stream(url)
