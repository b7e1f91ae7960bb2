/*
 * Broadcast receiver that forwards the granted or denied permission action to the callback and
 * then unregisters itself, so it reports at most one result per registration; other actions are
 * ignored and leave it registered.
 */
package app.payment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class PermissionResultReceiver(
    private val result: (String) -> Unit
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "action_permissions_granted" -> {
                result.invoke("action_permissions_granted")
                context.unregisterReceiver(this)
            }

            "action_permissions_denied" -> {
                result.invoke("action_permissions_denied")
                context.unregisterReceiver(this)
            }
        }
    }
}
