package app.payment

import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

fun BaseBindingSheet.showSingleBottomSheet(fragmentManager: FragmentManager, tag: String?){
    // Dismisses every open bottom sheet first, so only one sheet is shown at a time.
    fragmentManager.fragments.forEach { fragment ->
        if(fragment is BottomSheetDialogFragment) {
            fragment.dismiss()
        }
    }
    show(fragmentManager, tag)
}
