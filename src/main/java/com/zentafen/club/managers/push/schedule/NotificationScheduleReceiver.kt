/*
 * Handles the broadcast fired when a scheduled push alarm goes off. It reads the PushMessage back
 * out of the intent extras, removes it from the stored schedule and passes it to the helper to
 * process. createIntent builds the matching intent, so sender and receiver share one extra key.
 */
package com.zentafen.club.managers.push.schedule

import android.content.Context
import android.content.Intent
import androidx.core.os.BundleCompat
import com.zentafen.club.domain.repository.ScheduledPushRepository
import com.zentafen.club.managers.push.PushMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nskobfuscated.push.AltcraftFcmHelper
import nskobfuscated.receiver.BaseBroadcastReceiver

@AndroidEntryPoint
class NotificationScheduleReceiver : BaseBroadcastReceiver() {

    @Inject
    lateinit var altcraftFcmHelper: AltcraftFcmHelper

    @Inject
    lateinit var scheduledPushRepository: ScheduledPushRepository

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // A null intent, missing extras or no PushMessage under the key all give null, and the
        // broadcast is then ignored.
        val pushMessage = intent?.extras?.let {
            BundleCompat.getParcelable(it, KEY_MESSAGE_DATA, PushMessage::class.java)
        }
        if (pushMessage != null) {
            // The removal runs on a detached IO scope and is not awaited, so processMessage may
            // run before the stored entry is gone.
            CoroutineScope(Dispatchers.IO).launch {
                scheduledPushRepository.removePushFromScheduled(pushMessage)
            }
            altcraftFcmHelper.processMessage(pushMessage)
        }
    }

    companion object {
        private const val KEY_MESSAGE_DATA = "key_push_message"

        fun createIntent(context: Context?, pushMessage: PushMessage): Intent {
            val intentCreateScheduleNotification =
                Intent(context, NotificationScheduleReceiver::class.java)
            intentCreateScheduleNotification.putExtra(KEY_MESSAGE_DATA, pushMessage)
            return intentCreateScheduleNotification
        }
    }
}
