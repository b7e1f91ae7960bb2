package nskobfuscated.helpers

import android.os.Bundle
import androidx.fragment.app.Fragment

/** Results of the sheets a screen shows over itself (on its child fragment manager). */
object SnackbarHelper {
    fun setResultListener(fragment: Fragment, requestKey: String, listener: (String, Bundle) -> Unit) =
        fragment.childFragmentManager.setFragmentResultListener(requestKey, fragment, listener)
}
