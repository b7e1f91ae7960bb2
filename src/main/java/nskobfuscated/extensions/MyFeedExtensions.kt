package nskobfuscated.extensions

import android.content.Context
import androidx.fragment.app.Fragment
import nskobfuscated.browser.ExternalBrowser

fun Context.openUrl(url: String) = ExternalBrowser.openUrl(this, url)

fun Fragment.showMessage(message: String?) = showMessageSnackbar(message)
