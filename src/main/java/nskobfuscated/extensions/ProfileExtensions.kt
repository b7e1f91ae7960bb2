package nskobfuscated.extensions

import android.content.Context
import android.content.res.Resources
import android.view.View

/** The system bars' insets as this view's padding. */
fun View.fixViewPadding() = applyInsetsPadding()

/** The resources of a context that may be gone (a detached fragment's), or null. */
fun Context?.resourcesOrNull(): Resources? = this?.resources

/** "A, B[lastSeparator]C": the items joined, the last one by its own separator. */
fun <T> List<T>.joinToStringWithLast(
    separator: String = ", ",
    lastSeparator: String,
    transform: (T) -> CharSequence,
): String = when (size) {
    0, 1 -> joinToString(separator, transform = transform)
    else -> dropLast(1).joinToString(separator, transform = transform) + lastSeparator + transform(last())
}
