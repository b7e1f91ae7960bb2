package nskobfuscated.session

import android.os.SystemClock
import timber.log.Timber

/** Debug tools: logs how long each visible session of the app lasted. */
class SessionTracker {
    private var startedAt = 0L

    fun onStart() {
        startedAt = SystemClock.elapsedRealtime()
    }

    fun onStop() {
        Timber.d("session: %d ms", SystemClock.elapsedRealtime() - startedAt)
    }
}
