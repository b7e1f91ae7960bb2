// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics is not served by
// Maven Central): the call the phone app makes, reporting nowhere.
package com.google.firebase.crashlytics

import com.google.firebase.Firebase

class FirebaseCrashlytics internal constructor() {
    var collectionEnabled = false
        private set

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }
}

private val instance = FirebaseCrashlytics()

val Firebase.crashlytics: FirebaseCrashlytics get() = instance
