/*
 * Supplies the current time from an NTP-synced TrueTime clock as an offset date-time in the
 * device's zone. init() starts the sync in the background. now() re-attempts the sync if it has
 * not finished. It falls back to the device clock on any failure.
 */
package com.zentafen.club.domain.repository

import com.instacart.library.truetime.TrueTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nskobfuscated.logging.Logger
import java.time.OffsetDateTime
import java.time.ZoneId

class TrueTimeRepository {

    private suspend fun internalInit() {
        // Once TrueTime holds a synced time, this skips the network round trip, so repeated now()
        // calls stay cheap.
        if (!TrueTime.isInitialized()) {
            withContext(Dispatchers.IO) {
                TrueTime.build().withNtpHost("ntp.ix.ru").initialize()
            }
        }
    }

    fun init() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                internalInit()
            } catch (e: Exception) {
                // Failures are only logged, so a later now() call tries the sync again.
                Logger.d(e)
            }
        }
    }

    // Falls back to the device clock when the NTP time is unavailable.
    suspend fun now(): OffsetDateTime {
        try {
            internalInit()
        } catch (e: Exception) {
            Logger.d(e)
            return OffsetDateTime.now()
        }

        try {
            // Converts TrueTime's Date to an Instant, then to the system zone's current offset.
            return TrueTime.now().toInstant().atZone(ZoneId.systemDefault()).toOffsetDateTime()
        } catch (e: Exception) {
            Logger.d(e)
        }
        return OffsetDateTime.now()
    }
}
