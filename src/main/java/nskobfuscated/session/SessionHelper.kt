package nskobfuscated.session

import com.zentafen.club.data.model.analytics.Session

/**
 * The analytics session: the same id while the app is used, a new one after [TIMEOUT_MS] without
 * use; listeners hear of each new session.
 */
class SessionHelper {
    private var session = Session.create()
    private val listeners = mutableListOf<() -> Unit>()

    @Synchronized
    fun getSessionId(): String {
        val now = System.currentTimeMillis()
        session = if (now - session.lastUsageTime > TIMEOUT_MS) {
            Session.create().also { listeners.forEach { listener -> listener() } }
        } else {
            session.refresh()
        }
        return session.sessionId
    }

    @Synchronized
    fun onSessionChanged(listener: () -> Unit) {
        listeners += listener
    }

    private companion object {
        const val TIMEOUT_MS = 30 * 60 * 1000L
    }
}
