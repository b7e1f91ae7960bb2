/*
 * Restores scheduled push alarms after the device restarts. On a boot-completed or quick-boot
 * broadcast it calls reschedule, which sets every stored push again.
 */
package com.zentafen.club.managers.push.schedule

import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nskobfuscated.logging.Logger
import nskobfuscated.receiver.BaseBroadcastReceiver

@AndroidEntryPoint
class PushNotificationBootReceiver : BaseBroadcastReceiver() {

    @Inject
    lateinit var notificationSchedulerManager: NotificationSchedulerManager

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == Intent.ACTION_BOOT_COMPLETED ||
            intent.action == "android.intent.action.QUICKBOOT_POWERON"
        ) {
            Logger.d("Reschedule pushes after reload device")
            // The scope is not tied to the receiver, so onReceive returns before rescheduling has
            // finished.
            CoroutineScope(Dispatchers.Default).launch {
                notificationSchedulerManager.reschedule()
            }
        }
    }
}
