/*
 * Wraps SelectionDialogArgs as navigation arguments stored under the key "args". fromBundle reads
 * the same key and throws NullPointerException if the entry is missing or of another class.
 */
package com.zentafen.club.presentation.selection

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/** The arguments of SelectionDialogFragment. */
class SelectionNavArgs(val args: SelectionDialogArgs) : NavArgs {
    fun toBundle(): Bundle = bundleOf("args" to args)

    companion object {
        // JvmStatic makes fromBundle callable from Java as a static method.
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            SelectionNavArgs(BundleCompat.getParcelable(bundle, "args", SelectionDialogArgs::class.java)!!)
    }
}
