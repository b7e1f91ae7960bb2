package nskobfuscated.authdialog

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.zentafen.club.presentation.authdialog.AuthDialogTarget

/** The arguments of AuthBottomDialog: the guarded action the person is asked to sign in for. */
class AuthBottomDialogArgs(val target: AuthDialogTarget) : NavArgs {
    fun toBundle(): Bundle = bundleOf("target" to target)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = AuthBottomDialogArgs(bundle.getParcelable<AuthDialogTarget>("target")!!)
    }
}
