package nskobfuscated.extensions

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

/**
 * Loads the image at [url] into the view with Glide: [startWith] (else the [placeholder]) while it
 * loads, the placeholder when it fails or there is neither; with no url, [startWith] itself is the
 * image (a bitmap just picked, as the profile editor's avatar); [requestOptions] and [transformation]
 * shape it (e.g. a circle crop). [onSuccess] gets the loaded image, [onError] is told of a failure.
 */
fun ImageView.loadImage(
    url: String?,
    @DrawableRes placeholder: Int? = null,
    requestOptions: RequestOptions? = null,
    transformation: List<Transformation<Bitmap>>? = null,
    startWith: Bitmap? = null,
    onError: () -> Unit = {},
    onSuccess: (Drawable) -> Unit = {},
) {
    var request = if (url == null && startWith != null) Glide.with(this).load(startWith) else Glide.with(this).load(url)
    if (placeholder != null) request = request.error(placeholder).fallback(placeholder)
    request = if (startWith != null) request.placeholder(BitmapDrawable(resources, startWith)) else if (placeholder != null) request.placeholder(placeholder) else request
    if (requestOptions != null) request = request.apply(requestOptions)
    if (!transformation.isNullOrEmpty()) request = request.transform(MultiTransformation(transformation))
    request.listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            onError()
            return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            onSuccess(resource)
            return false
        }
    }).into(this)
}
