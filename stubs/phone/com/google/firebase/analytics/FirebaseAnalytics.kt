// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics is not served by Maven
// Central): the calls the phone app makes, reporting nowhere.
package com.google.firebase.analytics

import android.os.Bundle
import com.google.firebase.Firebase

class FirebaseAnalytics internal constructor() {
    var collectionEnabled = false
        private set

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    fun logEvent(name: String, params: Bundle?) = Unit
}

private val instance = FirebaseAnalytics()

val Firebase.analytics: FirebaseAnalytics get() = instance
