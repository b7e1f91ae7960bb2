package nskobfuscated.extensions

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import nskobfuscated.media.AgeRestriction

/** The screen's width in pixels. */
fun Activity.getScreenWidth(): Int = resources.displayMetrics.widthPixels

/** The time, or the current hour when there is none. */
fun LocalDateTime?.orNowHours(): LocalDateTime = this ?: LocalDateTime.now().truncatedTo(ChronoUnit.HOURS)

/** An age rating such as "16+" as the player's restriction; null when it names none of them. */
fun String.toAgeRating(): AgeRestriction? {
    val age = filter(Char::isDigit).toIntOrNull() ?: return null
    return AgeRestriction.values().firstOrNull { it.age().toInt() == age }
}

/** The toolbar collapses with the content's scroll, or stays open and the content scrolls alone. */
fun CollapsingToolbarLayout.setCollapsing(isEnabled: Boolean, scrollView: NestedScrollView) {
    (layoutParams as AppBarLayout.LayoutParams).scrollFlags = if (isEnabled) {
        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
    } else 0
    scrollView.isNestedScrollingEnabled = isEnabled
    requestLayout()
}

/** Whether a drag on the app bar (and the content's nested scroll) may move it. */
fun AppBarLayout.setDragCallback(scrollView: NestedScrollView, canDrag: () -> Boolean) {
    val params = layoutParams as CoordinatorLayout.LayoutParams
    val behavior = params.behavior as? AppBarLayout.Behavior ?: AppBarLayout.Behavior().also { params.behavior = it }
    behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout) = canDrag()
    })
    scrollView.isNestedScrollingEnabled = canDrag()
}

/** Ends the view's pulse (any running animation). */
fun View.stopPulseAnimation() = clearAnimation()

/** The colour the theme's attribute gives (null when the theme has none): its callers paint with it. */
fun Context.getAttrColor(@AttrRes attr: Int): Int? =
    TypedValue().takeIf { theme.resolveAttribute(attr, it, true) }?.let { if (it.resourceId != 0) getColor(it.resourceId) else it.data }
