package nskobfuscated.extensions

import android.app.Dialog
import android.content.Context
import android.util.TypedValue
import android.widget.ProgressBar
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import nskobfuscated.state.Resource

/** The resource id that the theme's attribute points at (a colour state list, a drawable). */
fun Context.getThemeResourceId(@AttrRes attr: Int): Int =
    TypedValue().also { theme.resolveAttribute(attr, it, true) }.resourceId

/** textRes formatted with linkRes's text (a terms line with its document's name in it). */
fun linkedText(context: Context, @StringRes textRes: Int, @StringRes linkRes: Int): CharSequence =
    context.getString(textRes, context.getString(linkRes))

fun Fragment.showErrorSnackBar(message: String?) = showError(message)

/** A modal spinner over the screen while a request runs. */
fun Fragment.createLoadingDialog(): LoadingDialog = LoadingDialog(
    AlertDialog.Builder(requireContext()).setView(ProgressBar(requireContext())).setCancelable(false).create()
)

class LoadingDialog(private val dialog: Dialog) {
    /** Shown while the result is loading, gone once it has come. */
    fun showResult(result: Resource<*>) = if (result.isLoading) dialog.show() else dialog.dismiss()
}
