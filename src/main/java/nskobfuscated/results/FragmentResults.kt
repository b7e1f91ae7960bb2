package nskobfuscated.results

import android.os.Bundle
import androidx.fragment.app.Fragment

/** Hears the results posted under [key] to this fragment's manager while this fragment lives. */
fun Fragment.observeFragmentResult(key: String, listener: (String, Bundle) -> Unit) =
    parentFragmentManager.setFragmentResultListener(key, this, listener)
