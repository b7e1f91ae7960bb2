package nskobfuscated.ui

import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/**
 * A dialog of the player (its menus and selectors), shown over the fragment that opens it.
 */
open class PlayerBottomSheet(@LayoutRes contentLayoutId: Int = 0) : DialogFragment(contentLayoutId) {

    /** Shows this dialog as a child of [host]. */
    fun show(host: Fragment) = show(host.childFragmentManager, javaClass.name)

    /** Whether the dialog shows its own close button. */
    protected open fun isCloseButtonVisible(): Boolean = true
}
