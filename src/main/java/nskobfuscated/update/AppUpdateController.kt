package nskobfuscated.update

import android.app.Activity

/** Holds the activity the in-app update flow runs in (the splash attaches it). */
class AppUpdateController {
    var activity: Activity? = null
        private set

    fun attach(activity: Activity) {
        this.activity = activity
    }
}
