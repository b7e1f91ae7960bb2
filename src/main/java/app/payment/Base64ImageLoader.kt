/*
 * Decodes a Base64 string into bytes and has Coil load them into an image view, with the memory
 * cache turned off for the request.
 */
package app.payment

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import coil.ImageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest
import javax.inject.Inject
import okio.ByteString.Companion.decodeBase64

class Base64ImageLoader @Inject constructor(
    private val context: Context,
    private val imageLoader: ImageLoader,
) {
    fun loadBase64Image(
        base64: String?,
        imageView: AppCompatImageView,
    ) {
        // A null input, or a string that okio cannot decode as Base64, leaves byteBuffer null, and
        // the request is still built and enqueued with null data.
        val byteBuffer = base64?.decodeBase64()?.asByteBuffer()

        val builder = ImageRequest.Builder(context)
            .data(byteBuffer)
            .target(imageView)
            .memoryCachePolicy(CachePolicy.DISABLED)
        // enqueue returns at once; Coil sets the image on the view later.
        imageLoader.enqueue(builder.build())
    }
}
