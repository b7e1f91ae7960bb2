package ru.welsavia.channelone.tv1player.tracker

import java.util.UUID
import ru.welsavia.channelone.tv1player.util.PreferencesManager

/** The user id sent with statistics: made once and kept in the tracker preferences. */
object TrackerSettings {
    @JvmStatic
    fun getUserId(): String {
        val stored = PreferencesManager.getUserId()
        if (stored.isNotEmpty()) return stored
        return UUID.randomUUID().toString().also { PreferencesManager.setUserId(it) }
    }
}
