package nskobfuscated.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/** Loads the image at [imageUrl] into the view; the placeholder shows while it loads and when there is none. */
fun ImageView.loadImage(imageUrl: String?, @DrawableRes placeholderResId: Int = 0, requestOptions: RequestOptions? = null) {
    var request = Glide.with(this).load(imageUrl).placeholder(placeholderResId).error(placeholderResId)
    if (requestOptions != null) request = request.apply(requestOptions)
    request.into(this)
}

fun equalsValue(value: Any?, other: Any?): Boolean = value == other

fun ViewGroup.inflate(@LayoutRes layout: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layout, this, attachToRoot)

/** Space of the given dimension after each item but the last, along the list's orientation. */
fun RecyclerView.addItemMargin(@DimenRes margin: Int) {
    val px = resources.getDimensionPixelSize(margin)
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: android.graphics.Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1) return
            if (parent.layoutManager?.canScrollHorizontally() == true) outRect.right = px else outRect.bottom = px
        }
    })
}
