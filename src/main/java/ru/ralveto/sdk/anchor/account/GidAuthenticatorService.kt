/*
 * Hands the system the binder of a new GidAccountAuthenticator on each bind.
 */
package ru.ralveto.sdk.anchor.account

import android.app.Service
import android.content.Intent
import android.os.IBinder

class GidAuthenticatorService : Service() {

    override fun onBind(intent: Intent?): IBinder? = GidAccountAuthenticator(this).iBinder
}
