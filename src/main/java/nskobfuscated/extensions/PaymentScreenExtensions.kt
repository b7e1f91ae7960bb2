package nskobfuscated.extensions

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

// Insets of the payment and subscription screens: each pads the view by the named system bars
// on top of the padding it was laid out with.

private fun View.padBy(top: Boolean, bottom: Boolean) {
    val start = Rect(paddingLeft, paddingTop, paddingRight, paddingBottom)
    applyInsets { insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        updatePadding(
            top = start.top + if (top) bars.top else 0,
            bottom = start.bottom + if (bottom) bars.bottom else 0
        )
    }
}

fun View.addSystemTopPadding() = padBy(top = true, bottom = false)

fun View.fitStatusBar() = padBy(top = true, bottom = false)

fun View.fitNavigationBar() = padBy(top = false, bottom = true)

fun View.fitSystemBars() = padBy(top = true, bottom = true)

fun View.applySystemBarInsets() = padBy(top = true, bottom = true)

fun View.setupParentInitialPadding() = padBy(top = true, bottom = false)

/** A list pads its bottom by the navigation bar and scrolls under it. */
fun RecyclerView.setPaddingApplyInsets() {
    clipToPadding = false
    padBy(top = false, bottom = true)
}

/** A vertical list, unless one was set. */
fun RecyclerView.configure() {
    if (layoutManager == null) layoutManager = LinearLayoutManager(context)
}

/** Space of the given dimension below each child the predicate accepts. */
fun RecyclerView.setupListSpacingDp(@DimenRes spacing: Int, predicate: (RecyclerView, View) -> Boolean = { _, _ -> true }) {
    val px = resources.getDimensionPixelSize(spacing)
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (predicate(parent, view)) outRect.bottom = px
        }
    })
}

/** Pull to refresh runs the block; the list's own state view shows the loading. */
fun SwipeRefreshLayout.setOnRefresh(block: () -> Unit) = setOnRefreshListener {
    isRefreshing = false
    block()
}

/** The page fragment a ViewPager2's FragmentStateAdapter shows now (it tags each "f" + item id). */
fun ViewPager2.getCurrentFragment(fragmentManager: FragmentManager): Fragment? =
    fragmentManager.findFragmentByTag("f" + (adapter?.getItemId(currentItem) ?: currentItem.toLong()))

fun Fragment.setChildFragmentResultListener(requestKey: String, listener: (String, android.os.Bundle) -> Unit) =
    childFragmentManager.setFragmentResultListener(requestKey, viewLifecycleOwner, listener)

fun Context.getCompatDrawable(@DrawableRes id: Int): Drawable? = AppCompatResources.getDrawable(this, id)

/** The text of textRes with the part that is linkRes's text clickable. */
fun Context.getLinkedString(@StringRes textRes: Int, @StringRes linkRes: Int, onClick: () -> Unit): CharSequence {
    val text = getString(textRes)
    val link = getString(linkRes)
    val start = text.indexOf(link)
    if (start < 0) return text
    return SpannableString(text).apply {
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()
        }, start, start + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/** A price in whole units with spaces between thousands: 12990 -> "12 990". */
fun Int.formatDeci(): String =
    DecimalFormat("#,###", DecimalFormatSymbols(Locale.US).apply { groupingSeparator = ' ' }).format(this)

fun String?.orDefault(default: String): String = this ?: default

