/*
 * Drives the app's FirebaseMessagingRouterService with messaging-event intents whose extras carry
 * the message data, then reads Robolectric's shadow notification and alarm managers to see what
 * the service did. A message without scheduled_time shows a notification at once, and its content
 * intent carries the url. A message with scheduled_time only arms an alarm and is stored in
 * ScheduledPushRepository. After that alarm is cancelled, a boot broadcast arms it again, and
 * sending its PendingIntent shows the reminder. The notification permission is granted before each
 * test.
 */
package com.zentafen.club.managers.push

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.matchclub.ru.matchtv.start.StartHarness
import org.robolectric.RuntimeEnvironment
import com.google.firebase.messaging.FirebaseMessagingService
import com.zentafen.club.MatchTvApplication
import com.zentafen.club.domain.repository.ScheduledPushRepository
import kotlinx.coroutines.runBlocking
import java.time.OffsetDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import kotlin.math.abs
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Push messages as Firebase delivers them to the app's messaging service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class)
class PushTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Getters, so each poll of a wait asks the shadow managers again instead of keeping an earlier
     * result.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms

    @Before
    fun grant() = shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

    private fun deliver(vararg data: Pair<String, String>) {
        val intent = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        // Creates the service and starts it with the intent (flags 0, start id 1), the way a
        // delivered message reaches a messaging service.
        Robolectric.buildService(FirebaseMessagingRouterService::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun aMessageIsShownAsANotificationThatOpensItsLink() {
        deliver("uid" to "1", "title" to "Гол!", "body" to "Счёт 1:0", "url" to "club://match/7")
        // The notification is read only after the wait sees one, because the service's handling
        // need not finish within startCommand.
        StartHarness.idleUntil(10_000) { notifications.isNotEmpty() }
        val shown = notifications.single()
        assertEquals("Гол!", shown.extras.getString("android.title"))
        assertEquals("club://match/7", shadowOf(shown.contentIntent).savedIntent.dataString)
    }

    @Test
    fun aReminderIsScheduledShownAtItsTimeAndKeptOverAReboot() {
        val at = OffsetDateTime.now().plusHours(2).withNano(0)
        deliver("uid" to "2", "title" to "Матч начинается", "body" to "Спартак - Зенит", "scheduled_time" to at.toString())
        StartHarness.idleUntil(10_000) { alarms.isNotEmpty() }
        // An inexact alarm may fire anywhere in its window, so the window's end (trigger plus
        // window length) is compared with the scheduled time. It must be within 60 000 ms of at,
        // which is 2 hours ahead with nanoseconds cut off.
        val fires = alarms.single().triggerAtMs + alarms.single().windowLengthMs
        assertTrue("fires at $fires, not at $at", abs(fires - at.toEpochSecond() * 1000) < 60_000)
        // Before its alarm fires, a scheduled message shows no notification.
        assertEquals(0, notifications.size)

        // once the reminder is stored, a reboot clears the alarms; the boot receiver arms it again
        val stored = (app as MatchTvApplication).graph.get<ScheduledPushRepository>()
        // The alarm can be armed before the reminder is stored, so the test waits for the stored
        // copy before cancelling; otherwise the boot receiver could find nothing to arm.
        StartHarness.idleUntil(10_000) { runBlocking { stored.getScheduledPushes() }.isNotEmpty() }
        val alarm = alarms.single()
        // Cancelling the alarm's own PendingIntent empties the shadow's alarms, as a reboot would.
        app.getSystemService(AlarmManager::class.java).cancel(alarm.operation!!)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        StartHarness.idleUntil(10_000) { alarms.isNotEmpty() }

        // at its time the alarm fires and the reminder shows
        alarms.single().operation!!.send()
        StartHarness.idleUntil(10_000) { notifications.isNotEmpty() }
        assertEquals("Матч начинается", notifications.single().extras.getString("android.title"))
    }
}
