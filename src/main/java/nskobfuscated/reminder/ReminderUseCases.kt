package nskobfuscated.reminder

import com.zentafen.club.managers.push.PushMessage
import com.zentafen.club.managers.push.schedule.NotificationSchedulerManager
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nskobfuscated.error.ErrorInfo
import nskobfuscated.errors.ErrorMapper
import nskobfuscated.storage.PreferencesStorage

/** Whether the user asked to be reminded of a broadcast. */
class IsReminderSetUseCase(private val preferencesStorage: PreferencesStorage) {
    fun execute(ppvId: Int): Boolean = ppvId.toString() in preferencesStorage.getBroadcastReminderIds()
}

/**
 * Sets or clears the reminder of a broadcast, kept on the device. A set reminder is scheduled as a
 * push message at the broadcast's start (its title, subtitle), as a push with a scheduled time is;
 * a cleared one is cancelled.
 */
class ToggleReminderUseCase(
    private val preferencesStorage: PreferencesStorage,
    private val notificationSchedulerManager: NotificationSchedulerManager,
) {
    data class Params(val ppvId: Int, val title: String?, val communityBy: String?, val notifyTime: LocalDateTime?)

    sealed class Result {
        data class Toggled(val isSubscribed: Boolean) : Result()
        data class Failed(val error: ErrorInfo) : Result()
    }

    fun execute(params: Params): Result = try {
        val ids = preferencesStorage.getBroadcastReminderIds()
        val id = params.ppvId.toString()
        val subscribed = id !in ids
        preferencesStorage.setBroadcastReminderIds(if (subscribed) ids + id else ids - id)
        val reminder = PushMessage(
            uid = "reminder-$id",
            title = params.title,
            body = params.communityBy,
            imageUrl = null,
            url = null,
            hubLink = null,
            scheduledTime = params.notifyTime?.atZone(ZoneId.systemDefault())?.toOffsetDateTime(),
        )
        CoroutineScope(Dispatchers.Default).launch {
            if (subscribed && reminder.scheduledTime != null) notificationSchedulerManager.schedule(reminder)
            else notificationSchedulerManager.cancel(reminder.uid!!)
        }
        Result.Toggled(subscribed)
    } catch (exception: Exception) {
        Result.Failed(ErrorMapper.map(exception))
    }
}
