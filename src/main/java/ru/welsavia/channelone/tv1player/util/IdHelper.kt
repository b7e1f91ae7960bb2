package ru.welsavia.channelone.tv1player.util

import java.util.UUID

/** Codes that tie an error screen to the tracked error. */
object IdHelper {
    @JvmStatic
    fun generateErrorCode(): String = UUID.randomUUID().toString().substring(0, 8).uppercase()
}
