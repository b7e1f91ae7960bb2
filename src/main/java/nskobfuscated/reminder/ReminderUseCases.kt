package nskobfuscated.reminder

import com.zentafen.club.domain.repository.ScheduledPushRepository
import kotlinx.coroutines.runBlocking

/** Whether a reminder of the broadcast is scheduled (ToggleReminderUseCase's push). */
class IsReminderSetUseCase(private val scheduledPushRepository: ScheduledPushRepository) {
    fun execute(ppvId: Int): Boolean =
        runBlocking { scheduledPushRepository.getScheduledPushes().any { it.uid == "reminder_$ppvId" } }
}
