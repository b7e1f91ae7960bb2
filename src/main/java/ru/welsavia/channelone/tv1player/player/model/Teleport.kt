/*
 * Stream variant that only this module can create, holding only its URL.
 */
package ru.welsavia.channelone.tv1player.player.model

class Teleport internal constructor(
    url: String,
) : Stream(url)
