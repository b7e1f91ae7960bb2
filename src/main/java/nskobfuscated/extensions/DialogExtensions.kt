package nskobfuscated.extensions

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zentafen.club.R

/** A dialog with the message of a failed action and an OK button. */
fun Fragment.viewErrorDialog(message: String?) {
    MaterialAlertDialogBuilder(requireContext())
        .setMessage(message)
        .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
        .show()
}

/** The screens' toolbar: a close button on the left. */
fun Toolbar.applyDefaultStyle() {
    setNavigationIcon(R.drawable.ic_close)
}
