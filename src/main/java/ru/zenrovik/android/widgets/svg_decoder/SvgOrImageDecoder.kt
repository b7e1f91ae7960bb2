/*
 * Glide decoder that turns any byte stream into an SVG document or, when SVG parsing fails, into a
 * bitmap, and wraps the result for the transcoder.
 */
package ru.zenrovik.android.widgets.svg_decoder

import android.graphics.BitmapFactory
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream

open class SvgOrImageDecoder : ResourceDecoder<InputStream, SvgOrImageDecodedResource> {
    /**
     * Claims every stream, so format detection happens only inside decode.
     */
    override fun handles(source: InputStream, options: Options): Boolean = true

    // todo не учитываются width и height
    @Throws(IOException::class)
    override fun decode(
        source: InputStream,
        width: Int,
        height: Int,
        options: Options
    ): Resource<SvgOrImageDecodedResource> {
        // The whole stream is read into memory so that the same bytes can be tried first as SVG
        // and then as a bitmap.
        val stream = source.readBytes()
        val secondaryStream = ByteArrayInputStream(stream.clone())

        return try {
            val svg = SVG.getFromInputStream(ByteArrayInputStream(stream.clone()))
            try {
                source.close()
                secondaryStream.close()
            } catch (ignored: IOException) {
            }
            SimpleResource(SvgOrImageDecodedResource(svg = svg, bitmap = null))
        } catch (e: SVGParseException) {
            try {
                val bmp = BitmapFactory.decodeStream(secondaryStream)
                return SimpleResource(SvgOrImageDecodedResource(svg = null, bitmap = bmp))
            } catch (ex: Exception) {
                try {
                    source.close()
                    secondaryStream.close()
                } catch (ignored: IOException) {
                }
                // The thrown IOException carries the SVG parse failure as its cause, not the
                // bitmap error.
                throw IOException("Cannot load SVG or Image from stream", e)
            }
        }
    }
}
