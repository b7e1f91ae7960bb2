package nskobfuscated.extensions

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.R

/** Undoes applyInsetsPadding: the view no longer follows the system bars and has no padding from them. */
fun View.clearWindowInsetsPadding() {
    ViewCompat.setOnApplyWindowInsetsListener(this, null)
    updatePadding(top = 0, bottom = 0)
}

fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) =
    updateLayoutParams<ViewGroup.MarginLayoutParams> { setMargins(left, top, right, bottom) }

fun Fragment.hideKeyboard() {
    val focused = activity?.currentFocus ?: view ?: return
    (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(focused.windowToken, 0)
}

/** The list's rows set apart by the channels' spacing; the last row gets [bottomSpacing] pixels below it. */
fun RecyclerView.addItemSpacing(bottomSpacing: Int) {
    val space = resources.getDimensionPixelSize(R.dimen.channels_recycler_spacing)
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val last = parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1
            outRect.bottom = if (last) bottomSpacing else space
        }
    })
}
