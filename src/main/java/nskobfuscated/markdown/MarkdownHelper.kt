/*
 * Builds a Markwon instance with one plugin that takes over images: image nodes become image
 * spans, and each span's AsyncDrawable is filled by a Glide request scaled to the text width.
 * Loads still running are kept per drawable so Markwon can cancel them. The scheduler calls around
 * setText take drawables off the old text and attach those of the new one; a finished load is
 * shown only on an attached drawable.
 */
package nskobfuscated.markdown

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.AsyncDrawableLoader
import io.noties.markwon.image.AsyncDrawableScheduler
import io.noties.markwon.image.ImageSpanFactory
import org.commonmark.node.Image

/**
 * Renders an article's markdown (Markwon). Its pictures are loaded by Glide at most [maxWidth]
 * pixels wide, the width the text is shown in.
 */
class MarkdownHelper {

    /**
     * The plugin keeps the application context, not the caller's; each call builds a new Markwon
     * with its own plugin and its own map of loads.
     */
    fun buildMarkwon(context: Context, maxWidth: Int): Markwon =
        Markwon.builder(context)
            .usePlugin(ImagesPlugin(context.applicationContext, maxWidth))
            .build()

    private class ImagesPlugin(private val context: Context, private val maxWidth: Int) : AbstractMarkwonPlugin() {

        // Holds each drawable still loading with its Glide target; an entry goes away when the
        // load finishes or is cancelled.
        private val targets = HashMap<AsyncDrawable, Target<Drawable>>()

        private val loader = object : AsyncDrawableLoader() {
            override fun load(drawable: AsyncDrawable) {
                // The width is capped at maxWidth and the height left as in the source; with
                // fitCenter, a 2000×1000 picture and maxWidth 1000 arrive as 1000×500.
                val target = object : CustomTarget<Drawable>(maxWidth, Target.SIZE_ORIGINAL) {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // The finished target is removed first; the result is set only on a
                        // drawable that is still attached, so a picture that arrives after its
                        // text was replaced is not shown.
                        targets.remove(drawable)
                        if (drawable.isAttached) drawable.result = resource
                    }

                    // When Glide clears the request, nothing is shown in its place and the
                    // drawable is left as it is.
                    override fun onLoadCleared(placeholder: Drawable?) = Unit
                }
                // The entry is stored before the request starts, so even a load that Glide serves
                // at once inside into finds the entry and removes it.
                targets[drawable] = target
                Glide.with(context).load(drawable.destination).fitCenter().into(target)
            }

            // Clearing the target stops the Glide request; a drawable whose load already finished
            // has no entry, so nothing happens.
            override fun cancel(drawable: AsyncDrawable) {
                targets.remove(drawable)?.let { Glide.with(context).clear(it) }
            }

            // Null means no placeholder drawable is shown while a picture loads.
            override fun placeholder(drawable: AsyncDrawable): Drawable? = null
        }

        // Image nodes get Markwon's ImageSpanFactory, which creates the AsyncDrawable spans that
        // the loader above fills.
        override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
            builder.setFactory(Image::class.java, ImageSpanFactory())
        }

        // Makes the loader above the one used for every AsyncDrawable of this Markwon.
        override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
            builder.asyncDrawableLoader(loader)
        }

        // Unscheduling before new text detaches the old text's drawables, so their late results
        // are ignored.
        override fun beforeSetText(textView: TextView, markdown: android.text.Spanned) {
            AsyncDrawableScheduler.unschedule(textView)
        }

        // Scheduling after the text is set attaches the new drawables, so a finished load redraws
        // this view.
        override fun afterSetText(textView: TextView) {
            AsyncDrawableScheduler.schedule(textView)
        }
    }
}
