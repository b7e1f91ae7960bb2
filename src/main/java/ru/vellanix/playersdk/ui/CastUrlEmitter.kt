/*
 * Switches the cast area between a hint label and a poster image, depending on whether a URL
 * arrives.
 */
package ru.vellanix.playersdk.ui

import android.view.View
import com.squareup.picasso.Picasso
import kotlinx.coroutines.flow.FlowCollector
import nskobfuscated.playersdk.Drawables
import nskobfuscated.playersdk.Strings

internal class CastUrlEmitter(private val fragment: PlayerFragment) : FlowCollector<String?> {

    override suspend fun emit(value: String?) {
        // A null URL shows the cast hint with its icon drawn above the text, and hides the poster.
        // Clearing the bitmap keeps an earlier image from staying behind.
        if (value == null) {
            fragment.bindingFor.castLabel.visibility = View.VISIBLE
            fragment.bindingFor.castLabel.setText(Strings.castHint)
            fragment.bindingFor.castLabel.setCompoundDrawablesWithIntrinsicBounds(
                0,
                Drawables.castIcon,
                0,
                0
            )
            fragment.bindingFor.posterImage.visibility = View.GONE
            fragment.bindingFor.posterImage.setImageBitmap(null)
        } else {
            // With a URL, the label is hidden and Picasso loads the image into the poster view,
            // which is now visible.
            fragment.bindingFor.castLabel.visibility = View.GONE
            fragment.bindingFor.posterImage.visibility = View.VISIBLE

            Picasso.get()
                .load(value)
                .c()
                .into(fragment.bindingFor.posterImage)
        }
    }
}
