/*
 * Android bound service whose onBind builds a new GidAccountAuthenticator around this service and
 * returns its iBinder.
 */
package ru.ralveto.sdk.account

import android.app.Service
import android.content.Intent
import android.os.IBinder
import nskobfuscated.authenticator.GidAccountAuthenticator

class GidAuthenticatorService : Service() {

    override fun onBind(intent: Intent?): IBinder {
        return GidAccountAuthenticator(this).iBinder
    }
}
