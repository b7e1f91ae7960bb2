/*
 * Forwards each activity's creation to AntiFraudWrapper.onActivityCreated once registered with the
 * application. The other callbacks are empty only because the interface requires them.
 */
package ru.ralveto.sdk

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Передаёт анти-фроду событие создания каждой activity приложения.
 */
internal class GidLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    /**
     * Neither the activity nor its saved state is passed on.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        AntiFraudWrapper.onActivityCreated()
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
