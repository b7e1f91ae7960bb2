package nskobfuscated.navargs

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.zentafen.club.presentation.welcome.AuthMode
import com.zentafen.club.presentation.welcome.AuthTarget

/** The arguments of SignUpFragment: the phone the code goes to, and the sign-in's mode and target. */
class SignUpFragmentArgs(val phone: String, val accountType: AuthMode, val timezone: AuthTarget) : NavArgs {
    fun toBundle(): Bundle = bundleOf("phone" to phone, "accountType" to accountType, "timezone" to timezone)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = SignUpFragmentArgs(
            bundle.getString("phone").orEmpty(),
            bundle.getSerializable("accountType") as AuthMode,
            bundle.getSerializable("timezone") as AuthTarget,
        )
    }
}
