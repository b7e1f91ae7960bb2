/*
 * Carries a decoded image as an SVG document or a bitmap.
 */
package ru.zenrovik.android.widgets.svg_decoder

import android.graphics.Bitmap
import com.caverock.androidsvg.SVG

data class SvgOrImageDecodedResource(
    val svg: SVG? = null,
    val bitmap: Bitmap? = null
)
