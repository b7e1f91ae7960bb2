/*
 * Shows a reminder notification when a broadcast built by createIntent arrives, then records the
 * event id as reminded. Each call ensures the high-importance "reminders" channel exists and
 * builds a notification whose tap opens MainActivity with the passed deep link. It posts the
 * notification under the "reminders" tag with the next id from the companion counter. The event id
 * is then appended to the broadcast or telecast id list in preferencesStorage, chosen by the
 * reminderType extra.
 */
package com.zentafen.club.managers.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.bundleOf
import com.zentafen.club.R
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.presentation.mainscreen.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nskobfuscated.storage.PreferencesStorage
import nskobfuscated.receiver.BaseBroadcastReceiver

@AndroidEntryPoint
class ReminderNotificationReceiver : BaseBroadcastReceiver() {

    @Inject
    lateinit var preferencesStorage: PreferencesStorage

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        val notificationManager = NotificationManagerCompat.from(context)
        val channel = NotificationChannelCompat.Builder("reminders", NotificationManagerCompat.IMPORTANCE_HIGH)
            .setName(context.getString(R.string.reminders_notification_channel_name))
            .build()
        // The channel is created on every receive so it exists before the first notify; repeating
        // the call with the same id does not make a second channel.
        notificationManager.createNotificationChannel(channel)
        val notification = NotificationCompat.Builder(context, "reminders")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(intent.getStringExtra("title"))
            .setContentText(intent.getStringExtra("subtitle"))
            .setContentIntent(
                PendingIntent.getActivity(
                    context,
                    requestCode,
                    MainActivity.createIntent(
                        context = context,
                        deepLink = Uri.parse(intent.getStringExtra("deeplink")),
                        source = AppScreen.PUSH_REMINDER.screenName
                    ),
                    PendingIntent.FLAG_IMMUTABLE
                )
            )
            .setAutoCancel(true)
            .build()

        // notificationId++ posts with the current value, so the first reminder uses 1000 and the
        // next 1001, which keeps earlier reminders on screen. The counter lives in memory and
        // starts again at 1000 in a new process.
        notificationManager.notify("reminders", notificationId++, notification)

        // A missing eventId becomes the string "-1", which is still stored.
        val id = intent.getIntExtra("eventId", -1).toString()
        // A missing or non-ReminderType extra gives null and falls to the else branch, so nothing
        // is recorded.
        val type = intent.getSerializableExtra("reminderType") as? ReminderType
        when (type) {
            ReminderType.BROADCAST -> {
                preferencesStorage.setBroadcastReminderIds(
                    ids = preferencesStorage.getBroadcastReminderIds() + id
                )
            }

            ReminderType.TELECAST -> {
                preferencesStorage.setTelecastReminderIds(
                    ids = preferencesStorage.getTelecastReminderIds() + id
                )
            }

            else -> Unit
        }

    }

    companion object {
        private var notificationId = 1000
        private var requestCode = 0

        /**
         * These extra keys must match the ones read in onReceive; the enum type travels as a
         * Serializable extra.
         */
        fun createIntent(
            context: Context,
            id: Int,
            title: String,
            subtitle: String?,
            deeplink: String,
            type: ReminderType
        ) = Intent(context, ReminderNotificationReceiver::class.java).putExtras(
            bundleOf(
                "eventId" to id,
                "title" to title,
                "subtitle" to subtitle,
                "deeplink" to deeplink,
                "reminderType" to type
            )
        )
    }

    enum class ReminderType {
        BROADCAST,
        TELECAST
    }
}
