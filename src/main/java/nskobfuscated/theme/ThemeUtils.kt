/*
 * Resolves theme attributes against the given context's theme.
 */
package nskobfuscated.theme

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

/** Values of the current theme's attributes. */
object ThemeUtils {
    fun resolveResourceId(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        // Returns the resource the attribute points to. If the attribute holds a plain value or is
        // not found, resourceId stays 0.
        return value.resourceId
    }

    fun resolveColor(context: Context, @AttrRes attr: Int): Int = getColorFromAttr(context, attr)
}
