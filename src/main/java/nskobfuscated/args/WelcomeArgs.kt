package nskobfuscated.args

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.zentafen.club.presentation.welcome.AuthMode
import com.zentafen.club.presentation.welcome.AuthTarget

/** The arguments of WelcomeFragment: the flow the sign-in was entered from and what it is for (the start flow when none are given). */
class WelcomeArgs(val mode: AuthMode = AuthMode.START_FLOW, val target: AuthTarget = AuthTarget.Standard) : NavArgs {
    fun toBundle(): Bundle = bundleOf("mode" to mode, "target" to target)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = WelcomeArgs(
            bundle.getSerializable("mode") as? AuthMode ?: AuthMode.START_FLOW,
            bundle.getSerializable("target") as? AuthTarget ?: AuthTarget.Standard,
        )
    }
}
