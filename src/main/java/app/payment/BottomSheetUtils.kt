/*
 * Shows one bottom sheet after dismissing each BottomSheetDialogFragment already attached to the
 * given FragmentManager, so sheets shown this way do not stack.
 */
package app.payment

import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

object BottomSheetUtils {
    fun showSingleBottomSheet(sheet: BaseBindingSheet<*, *>, fm: FragmentManager, tag: String?) {
        fm.fragments.forEach { fragment ->
            if (fragment is BottomSheetDialogFragment) {
                fragment.dismiss()
            }
        }
        sheet.show(fm, tag)
    }
}
