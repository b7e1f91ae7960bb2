/*
 * Turns stored push messages into wake-up alarms that fire NotificationScheduleReceiver, and keeps
 * ScheduledPushRepository in step with them. schedule corrects the push time by the gap between
 * the device clock and the true clock, then sets an exact or windowed alarm and records the push.
 * reschedule replays every stored push through schedule. cancel clears both the alarm and the
 * entry for one uid. Alarms are keyed by the uid hash.
 */
package com.zentafen.club.managers.push.schedule

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.zentafen.club.domain.repository.ScheduledPushRepository
import com.zentafen.club.domain.repository.TrueTimeRepository
import com.zentafen.club.managers.push.PushMessage
import java.time.OffsetDateTime
import nskobfuscated.logging.Logger

class NotificationSchedulerManager(
    private val context: Context,
    private val repository: ScheduledPushRepository,
    private val trueTimeRepository: TrueTimeRepository
) {

    private val alarmManager = context.getSystemService(AlarmManager::class.java)

    suspend fun reschedule() {
        repository.getScheduledPushes().forEach { pushMessage: PushMessage ->
            schedule(pushMessage)
        }
    }

    suspend fun schedule(pushMessage: PushMessage) {
        // A push without a time throws IllegalStateException here.
        val triggerTime: OffsetDateTime =
            checkNotNull(pushMessage.scheduledTime) { "PushMessage.scheduledTime is null" }

        val intent = NotificationScheduleReceiver.createIntent(context, pushMessage)
        var triggerMillis = triggerTime.toEpochMillis()
        val nowMillis = OffsetDateTime.now().toEpochMillis()
        val trueNowMillis = trueTimeRepository.now().toEpochMillis()

        // если фейк - вычитаем фейк
        val diff = trueNowMillis - nowMillis
        // Example: if the device clock runs 60000 ms ahead, diff is -60000, so the trigger moves
        // 60000 ms later on the device clock and lands on the true instant.
        triggerMillis -= diff
        // A time already past is dropped from storage instead of being set.
        if (triggerMillis < nowMillis) {
            repository.removePushFromScheduled(pushMessage)
            return
        }
        // Using the uid hash as request code with FLAG_UPDATE_CURRENT means rescheduling the same
        // uid replaces the earlier alarm's extras rather than adding a second alarm.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            pushMessage.uid.hashCode(),
            intent,
            PendingIntent.FLAG_IMMUTABLE.or(PendingIntent.FLAG_UPDATE_CURRENT)
        )

        // без разрешения на точные будильники используем setWindow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            !alarmManager.canScheduleExactAlarms()
        ) {
            val oneInterval: Long = 1000 * 60 * 10 // 10 минут в милисекундах
            // The window is 600000 ms wide and ends at triggerMillis, so the alarm fires up to ten
            // minutes early but not late.
            alarmManager.setWindow(
                AlarmManager.RTC_WAKEUP,
                triggerMillis - oneInterval,
                oneInterval,
                pendingIntent
            )
            Logger.d("Scheduled push by setWindow $triggerMillis")
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerMillis, pendingIntent)
            Logger.d("Scheduled push by setExact $triggerMillis")
        }
        repository.addPushToScheduled(pushMessage)
    }

    /** Drops the alarm and the stored entry of the push with this uid, if it was scheduled. */
    suspend fun cancel(uid: String) {
        // PendingIntent matching ignores extras, so an extra-less intent with the same request
        // code finds the existing alarm. FLAG_NO_CREATE returns null when there is none.
        PendingIntent.getBroadcast(
            context,
            uid.hashCode(),
            Intent(context, NotificationScheduleReceiver::class.java),
            PendingIntent.FLAG_IMMUTABLE.or(PendingIntent.FLAG_NO_CREATE)
        )?.let { alarmManager.cancel(it) }
        repository.getScheduledPushes().filter { it.uid == uid }.forEach { repository.removePushFromScheduled(it) }
    }

    private fun OffsetDateTime.toEpochMillis(): Long {
        // Sub-second parts are dropped, so all times have whole-second precision.
        return this.toEpochSecond() * 1000
    }
}
