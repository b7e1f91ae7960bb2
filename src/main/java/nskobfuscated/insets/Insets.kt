package nskobfuscated.insets

import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import nskobfuscated.extensions.applyInsets

/** Pads the view's top by the status bar. */
fun View.applyStatusBarInsets() = applyInsets { insets ->
    updatePadding(top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
}
