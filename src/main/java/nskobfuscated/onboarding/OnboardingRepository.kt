package nskobfuscated.onboarding

import android.content.Context
import androidx.core.content.edit

/** Whether the onboarding was shown on this device; kept across sign-outs. */
class OnboardingRepository(context: Context) {
    private val preferences = context.getSharedPreferences("zentafen_onboarding", Context.MODE_PRIVATE)

    fun isOnboardingCompleted(): Boolean = preferences.getBoolean(COMPLETED, false)

    fun setOnboardingCompleted() = preferences.edit { putBoolean(COMPLETED, true) }

    private companion object {
        const val COMPLETED = "completed"
    }
}
