package nskobfuscated.reminder

import java.time.LocalDateTime
import nskobfuscated.error.ErrorInfo
import nskobfuscated.errors.ErrorMapper
import nskobfuscated.storage.PreferencesStorage

/** Whether the user asked to be reminded of a broadcast. */
class IsReminderSetUseCase(private val preferencesStorage: PreferencesStorage) {
    fun execute(ppvId: Int): Boolean = ppvId.toString() in preferencesStorage.getBroadcastReminderIds()
}

/** Sets or clears the reminder of a broadcast, kept on the device. */
class ToggleReminderUseCase(private val preferencesStorage: PreferencesStorage) {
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
        Result.Toggled(subscribed)
    } catch (exception: Exception) {
        Result.Failed(ErrorMapper.map(exception))
    }
}
