package nskobfuscated.appupdate

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/** The arguments of AppUpdateFragment: whether the update is required and the app's page to update from. */
class AppUpdateFragmentArgs(val isCritical: Boolean, val updateUrl: String) : NavArgs {
    fun toBundle(): Bundle = bundleOf("isCritical" to isCritical, "updateUrl" to updateUrl)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = AppUpdateFragmentArgs(bundle.getBoolean("isCritical"), bundle.getString("updateUrl").orEmpty())
    }
}
