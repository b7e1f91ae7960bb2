/*
 * Converts between dp and pixels using the display density, and reads a raw resource into a
 * string.
 */
package ru.valvoro.extensions

import android.content.Context

/**
 * With density 2.0, 8 dp gives 16.0 px.
 */
fun Context.dp2Px(dp: Int): Float {
    return dp * resources.displayMetrics.density
}

fun Context.px2Dp(px: Int): Float {
    return px / resources.displayMetrics.density
}

fun Context.readRaw(resourceId: Int): String {
    return resources.openRawResource(resourceId).bufferedReader().use { it.readText() }
}
