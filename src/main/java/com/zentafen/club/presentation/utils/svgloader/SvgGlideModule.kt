/*
 * Registers SVG support in Glide's app-level module. SVG objects are transcoded to
 * PictureDrawable, and input streams get an extra decoder to Bitmap.
 */
package com.zentafen.club.presentation.utils.svgloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.caverock.androidsvg.SVG
import nskobfuscated.svg.SvgDrawableTranscoder
import nskobfuscated.svg.SvgStreamDecoder
import java.io.InputStream

@GlideModule
class SvgGlideModule : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // append puts the stream decoder after any decoders already registered for InputStream to
        // Bitmap, so those are tried first.
        registry.register(SVG::class.java, PictureDrawable::class.java, SvgDrawableTranscoder())
            .append(InputStream::class.java, Bitmap::class.java, SvgStreamDecoder())
    }

    /**
     * Turns off Glide's lookup of modules declared in the manifest.
     */
    override fun isManifestParsingEnabled() = false
}
