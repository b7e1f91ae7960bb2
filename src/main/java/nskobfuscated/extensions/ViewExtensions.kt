package nskobfuscated.extensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ToggleButton
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar

/** Pads the view by the system bars, so its content is not drawn under them. */
fun View.applyWindowInsets() = applyInsetsPadding()

fun View.applyInsetsPadding() = applyInsets { insets ->
    val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
    updatePadding(top = bars.top, bottom = bars.bottom)
}

fun Fragment.applyInsetsPadding(view: View) = view.applyInsetsPadding()

/** Calls block with the window insets each time they are applied to the view. */
fun View.applyInsets(block: (WindowInsetsCompat) -> Unit) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        block(insets)
        insets
    }
    ViewCompat.requestApplyInsets(this)
}

fun RecyclerView.disableAnimations() {
    itemAnimator = null
}

/** The app bar scrolls away with the scroll view's content only once isEnabled says so. */
fun AppBarLayout.attachScrollView(scrollView: NestedScrollView, isEnabled: () -> Boolean) {
    scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, y, _, _ ->
        if (isEnabled()) setExpanded(y == 0, false)
    })
}

/** The toolbar shows its elevation once the content scrolled from the top. */
fun NestedScrollView.setScrollChangeListener(toolbar: Toolbar) {
    setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, y, _, _ ->
        toolbar.elevation = if (y > 0) 4f * resources.displayMetrics.density else 0f
    })
}

/** The theme's colour for the attribute, a colour state list's default colour too (0 when the theme has none). */
fun Context.getColorFromAttr(@AttrRes attr: Int): Int = getAttrColor(attr) ?: 0

fun Context.getThemeColor(@AttrRes attr: Int): Int = getColorFromAttr(attr)

fun Context.copyText(text: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
}

private var shownSnackbar: Snackbar? = null

fun Fragment.snack(message: String) {
    val view = view ?: return
    shownSnackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        .addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                if (shownSnackbar === transientBottomBar) shownSnackbar = null
            }
        })
        .also { it.show() }
}

fun Fragment.snackError(message: String?) {
    if (message != null) snack(message)
}

fun Fragment.showMessageSnackbar(message: String?) = snackError(message)

fun Fragment.hideSnack() {
    shownSnackbar?.dismiss()
    shownSnackbar = null
}

/** Starts the app again from its launcher activity, in a new task. */
fun restartApplication(context: Context) {
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
}

/** A background video: silent. */
fun ExoPlayer.setupDefaults() {
    volume = 0f
}

/** Focuses the view and opens the soft keyboard for it. */
fun View.showKeyboard() {
    requestFocus()
    context.getSystemService(InputMethodManager::class.java)?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/** Opens the soft keyboard for the screen's focused field. */
fun Fragment.showKeyboard() = view?.findFocus()?.showKeyboard()

/** The system's settings page of this app (where a permission refused for good is granted). */
fun Fragment.openAppSettings() =
    startActivity(Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, android.net.Uri.fromParts("package", requireContext().packageName, null)))

fun Context.getCompatColor(@ColorRes color: Int): Int = ContextCompat.getColor(this, color)

/** Sets a toggle's text in both states (a toggle otherwise shows its on/off texts). */
fun ToggleButton.updateTextRes(text: String?) {
    textOn = text
    textOff = text
    this.text = text
}

fun drawable(context: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

/** The theme's colour of the attribute. */
fun Context.resolveColor(@AttrRes attr: Int): Int = resolveColor(this, attr)

fun color(context: Context, @AttrRes attr: Int): Int = resolveColor(context, attr)
