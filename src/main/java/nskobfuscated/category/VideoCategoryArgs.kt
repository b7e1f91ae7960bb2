package nskobfuscated.category

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/**
 * The arguments of the video categories screen: the tab it was opened from (its deep-link name),
 * whether the categories come chosen, and the chosen ids as a JSON array.
 */
class VideoCategoryArgs(
    val tabDeeplink: String?,
    val isPreselected: Boolean,
    val defaultCategories: String?,
) : NavArgs {
    fun toBundle(): Bundle =
        bundleOf("tabDeeplink" to tabDeeplink, "isPreselected" to isPreselected, "defaultCategories" to defaultCategories)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = VideoCategoryArgs(
            bundle.getString("tabDeeplink"),
            bundle.getBoolean("isPreselected"),
            bundle.getString("defaultCategories"),
        )
    }
}
