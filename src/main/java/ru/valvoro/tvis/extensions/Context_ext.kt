/*
 * Converts between dp and px through the display density, and reads a raw resource as one string.
 */
package ru.valvoro.tvis.extensions

import android.content.Context

@Suppress("unused")
fun Context.dp2Px(dp: Int): Float {
    // With density 2.0, 10 dp gives 20.0.
    return dp * resources.displayMetrics.density
}

@Suppress("unused")
fun Context.px2Dp(px: Int): Float {
    return px / resources.displayMetrics.density
}

fun Context.readRaw(resourceId: Int): String =
    resources.openRawResource(resourceId).bufferedReader().use { it.readText() }
