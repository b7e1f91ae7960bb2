package nskobfuscated.receipt

import android.os.Bundle
import androidx.navigation.NavArgs
import com.zentafen.club.presentation.welcome.AuthMode
import com.zentafen.club.presentation.welcome.AuthTarget

/** The receipt data screen's arguments: the account's name and e-mail to prefill, and how the sign-in that led here goes on. */
class ReceiptDataArgs(
    val nickname: String?,
    val email: String?,
    val isModal: Boolean,
    val authSource: AuthMode,
    val authData: AuthTarget,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ReceiptDataArgs(
            bundle.getString("nickname"),
            bundle.getString("email"),
            bundle.getBoolean("isModal"),
            bundle.getSerializable("authSource") as? AuthMode ?: AuthMode.START_FLOW,
            bundle.getSerializable("authData") as? AuthTarget ?: AuthTarget.Standard,
        )
    }
}
