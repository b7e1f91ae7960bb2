package nskobfuscated.pager

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/** Measures a ViewPager2's page, so that the sheet holding the pager takes that page's height. */
class PageHelper {
    private var viewPager: ViewPager2? = null

    fun setViewPager(pager: ViewPager2?) {
        viewPager = pager
    }

    /** The height of the page at [position] at the pager's width, once it is laid out; none without a pager or page. */
    fun calculateHeight(position: Int, onHeight: (Int) -> Unit) {
        val pager = viewPager ?: return
        pager.post {
            val page = (pager.getChildAt(0) as? RecyclerView)?.layoutManager?.findViewByPosition(position) ?: return@post
            page.measure(
                View.MeasureSpec.makeMeasureSpec(pager.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            )
            onHeight(page.measuredHeight)
        }
    }
}
