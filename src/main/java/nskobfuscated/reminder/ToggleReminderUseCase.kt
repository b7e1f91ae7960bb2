package nskobfuscated.reminder

import com.zentafen.club.domain.repository.ScheduledPushRepository
import com.zentafen.club.managers.push.PushMessage
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import nskobfuscated.errors.ErrorMapper
import nskobfuscated.error.ErrorInfo

/**
 * Sets or removes the reminder of a broadcast: a push scheduled for its start, kept on the device.
 * A broadcast without a start date can have none.
 */
class ToggleReminderUseCase(private val scheduledPushRepository: ScheduledPushRepository) {

    data class Params(
        val id: Int,
        val title: String,
        val subtitle: String?,
        val date: LocalDateTime?,
        val turnOn: Boolean,
    )

    sealed class Result {
        class Toggled(val subscribed: Boolean) : Result()

        class Failed(val error: ErrorInfo) : Result()
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun execute(params: Params): Result {
        if (params.date == null) return Result.Failed(ErrorMapper.map(IllegalArgumentException("no start date")))
        val push = PushMessage("reminder_${params.id}", params.title, params.subtitle, null, null, null, params.date.atZone(ZoneId.systemDefault()).toOffsetDateTime())
        scope.launch {
            if (params.turnOn) scheduledPushRepository.addPushToScheduled(push) else scheduledPushRepository.removePushFromScheduled(push)
        }
        return Result.Toggled(params.turnOn)
    }
}
