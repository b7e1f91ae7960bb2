package nskobfuscated.ui

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.R
import com.zentafen.club.data.model.BottomSheetInfo

/** The confirm button's text of an info sheet: the button's own name, else the plain "got it". */
object BottomSheetConfirmTextProvider {
    fun getConfirmText(info: BottomSheetInfo, context: Context?): String? =
        info.button?.name?.takeIf { it.isNotBlank() } ?: context?.getString(R.string.info_bottom_sheet_ok)
}

/** Leaves a gap above the first item of each sport in a list of matches of several sports. */
class RecyclerViewPaddingItemDecoration(
    context: Context,
    private val sportNameForPosition: (Int) -> String?,
) : RecyclerView.ItemDecoration() {
    private val gap = context.resources.getDimensionPixelSize(R.dimen.margin_16)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position > 0 && sportNameForPosition(position) != sportNameForPosition(position - 1)) outRect.top = gap
    }
}
