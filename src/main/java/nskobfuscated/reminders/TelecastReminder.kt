package nskobfuscated.reminders

import com.zentafen.club.data.model.ScheduleEventItem
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** The telecasts the user asked to be reminded of, one app-wide set, and each change to it. */
class TelecastReminder {
    private val subscribed = mutableSetOf<Pair<Int, Int>>()
    private val mutableChanges = MutableSharedFlow<ScheduleEventItem>(extraBufferCapacity = 16)
    val changes: SharedFlow<ScheduleEventItem> = mutableChanges

    fun isSubscribed(channelId: Int, telecastId: Int) = (channelId to telecastId) in subscribed

    /** Subscribes to the telecast's reminder, or unsubscribes when it was subscribed. */
    fun toggle(channelId: Int, telecast: ScheduleEventItem): Result {
        val key = channelId to telecast.id
        val isSubscribed = if (key in subscribed) !subscribed.remove(key) else subscribed.add(key)
        mutableChanges.tryEmit(telecast)
        return Result.Toggled(isSubscribed)
    }

    sealed class Result {
        class Toggled(val isSubscribed: Boolean) : Result()
        class Error(val message: String?) : Result()
    }
}
