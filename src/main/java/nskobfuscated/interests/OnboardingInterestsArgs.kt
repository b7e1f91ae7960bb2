package nskobfuscated.interests

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.zentafen.club.presentation.welcome.AuthMode
import com.zentafen.club.presentation.welcome.AuthTarget

/** The arguments of OnboardingInterestsFragment: whether it was reached from the app's start, the flow and what it was asked for. */
class OnboardingInterestsArgs(val origin: Boolean, val authMode: AuthMode, val authTarget: AuthTarget) : NavArgs {
    fun toBundle(): Bundle = bundleOf("origin" to origin, "authMode" to authMode, "authTarget" to authTarget)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = OnboardingInterestsArgs(
            bundle.getBoolean("origin"),
            bundle.getSerializable("authMode") as AuthMode,
            bundle.getSerializable("authTarget") as AuthTarget,
        )
    }
}
