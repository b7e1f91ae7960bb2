/*
 * Shows a poster image at playback end when a URL arrives, and hides it otherwise.
 */
package ru.vellanix.playersdk.ui

import android.view.View
import com.squareup.picasso.Picasso
import kotlinx.coroutines.flow.FlowCollector

internal class PlaybackEndImageEmitter(private val fragment: PlayerFragment) :
    FlowCollector<String?> {

    override suspend fun emit(value: String?) {
        // Null hides the poster and clears its bitmap. A URL makes the poster visible before
        // Picasso loads the image into it.
        if (value == null) {
            fragment.bindingFor.posterImage.visibility = View.GONE
            fragment.bindingFor.posterImage.setImageBitmap(null)
        } else {
            fragment.bindingFor.posterImage.visibility = View.VISIBLE
            Picasso.get()
                .load(value)
                .c()
                .into(fragment.bindingFor.posterImage)
        }
    }
}
