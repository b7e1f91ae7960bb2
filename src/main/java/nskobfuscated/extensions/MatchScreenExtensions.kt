package nskobfuscated.extensions

import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AttrRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

/** Pads the view by the system bars (status bar on top, navigation bar below). */
fun View.applySystemBarsInsets() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.updatePadding(top = bars.top, bottom = bars.bottom)
        insets
    }
}

fun RecyclerView.disableOverScroll() {
    overScrollMode = View.OVER_SCROLL_NEVER
}

/** The RecyclerView a ViewPager2 lays its pages in. */
fun ViewPager2.innerRecyclerView(): RecyclerView = getChildAt(0) as RecyclerView

fun Context.isTablet(): Boolean =
    resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE

/** The resource id a theme attribute points at. */
fun Context.resolveAttributeResId(@AttrRes attr: Int): Int =
    TypedValue().also { theme.resolveAttribute(attr, it, true) }.resourceId

fun View.updateMargins(bottom: Int) {
    updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = bottom }
}

private const val COLLAPSING_FLAGS = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED

/** The header collapses on scrolling. */
fun CollapsingToolbarLayout.enableScrollFlags() {
    updateLayoutParams<AppBarLayout.LayoutParams> { scrollFlags = COLLAPSING_FLAGS }
}

/** The header stays expanded. */
fun CollapsingToolbarLayout.disableScrollFlags() {
    updateLayoutParams<AppBarLayout.LayoutParams> { scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL }
}

/** Collapsing off (disable) or on; the pages below scroll only with a collapsing header. */
fun CollapsingToolbarLayout.updateScrollFlags(disable: Boolean, pager: ViewPager2) {
    if (disable) disableScrollFlags() else enableScrollFlags()
    pager.innerRecyclerView().isNestedScrollingEnabled = !disable
}
