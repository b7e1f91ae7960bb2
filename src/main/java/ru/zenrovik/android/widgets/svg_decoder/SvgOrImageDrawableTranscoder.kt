/*
 * Converts a decoded SVG or bitmap into a PictureDrawable for Glide. It prefers the SVG when both
 * are present and returns null when neither is.
 */
package ru.zenrovik.android.widgets.svg_decoder

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Picture
import android.graphics.RectF
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder

open class SvgOrImageDrawableTranscoder :
    ResourceTranscoder<SvgOrImageDecodedResource, PictureDrawable> {

    override fun transcode(
        toTranscode: Resource<SvgOrImageDecodedResource>,
        options: Options
    ): Resource<PictureDrawable>? {
        val resource = toTranscode.get()
        resource.svg?.let { svg ->
            val pic = svg.renderToPicture()
            val drawable = PictureDrawable(pic)
            return SimpleResource(drawable)
        }
        // A bitmap is recorded into a Picture, so both formats come out as the same drawable type.
        resource.bitmap?.let { bitmap ->
            return SimpleResource(
                PictureDrawable(renderToPicture(bitmap))
            )
        }
        // Reached only when the resource holds neither an SVG nor a bitmap.
        return null
    }


    /**
     * Records the whole bitmap at its own pixel size. For example, a 200x100 bitmap yields a
     * 200x100 picture with the bitmap drawn from (0,0) to (200,100), and the null paint uses
     * default drawing.
     */
    private fun renderToPicture(bitmap: Bitmap): Picture {
        val picture = Picture()
        val canvas: Canvas = picture.beginRecording(bitmap.width, bitmap.height)
        canvas.drawBitmap(
            bitmap,
            null,
            RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
            null
        )
        picture.endRecording()
        return picture
    }

}
