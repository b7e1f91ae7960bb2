/*
 * Small theme helpers that read colours and the night mode from a Context.
 */
package nskobfuscated.theme

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import nskobfuscated.extensions.getColorFromAttr as colorFromAttr

/**
 * Delegates to the extension of the same name, imported under an alias so that this function does
 * not call itself.
 */
fun getColorFromAttr(context: Context, @AttrRes attr: Int): Int = context.colorFromAttr(attr)

fun getColorCompat(context: Context, @ColorRes colorId: Int): Int = ContextCompat.getColor(context, colorId)

/**
 * A null context counts as not dark, and only the night bits of uiMode are compared.
 */
fun isDarkTheme(context: Context?): Boolean =
    context != null && context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
