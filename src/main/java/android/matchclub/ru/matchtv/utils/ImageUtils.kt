package android.matchclub.ru.matchtv.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

/**
 * Loads the image at url into view with a cross-fade, kept in Glide's disk cache.
 */
fun drawImage(view: ImageView, url: String) {
    Glide.with(view.context).load(url)
        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(view)
}
