package nskobfuscated.confirmbottomsheet

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of ConfirmBottomSheetDialogFragment (the sheet reads each from its bundle itself). */
class ConfirmBottomSheetDialogFragmentArgs(val bundle: Bundle) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ConfirmBottomSheetDialogFragmentArgs(bundle)
    }
}
