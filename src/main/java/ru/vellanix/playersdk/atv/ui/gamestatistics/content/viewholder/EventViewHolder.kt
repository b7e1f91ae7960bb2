/*
 * Fills one game event row with its title, subtitle, time, an icon resource and a remote image
 * loaded through the shared Picasso instance. The image clipping is set once in init, so each bind
 * only swaps content.
 */
package ru.vellanix.playersdk.atv.ui.gamestatistics.content.viewholder

import android.view.ViewGroup
import android.view.ViewOutlineProvider

import com.squareup.picasso.Picasso

import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.databinding.PlayerSdkLayoutGameEventItemBinding
import ru.vellanix.playersdk.atv.ui.gamestatistics.content.EventItem
import ru.vellanix.playersdk.atv.widget.recyclerview.BindingViewHolder
import ru.vellanix.playersdk.atv.widget.recyclerview.context

internal class EventViewHolder(parent: ViewGroup, private val picasso: Picasso) :
    BindingViewHolder<PlayerSdkLayoutGameEventItemBinding>(
        PlayerSdkLayoutGameEventItemBinding::inflate, parent
    ) {

    /**
     * Side length in pixels for the square Picasso resize. It is read once per holder rather than
     * on every bind.
     */
    private val imageSize =
        context.resources.getDimensionPixelSize(R.dimen.player_sdk_game_event_image_size)

    init {
        ui.image.apply {
            // With clipToOutline, the image view's background outline crops the loaded bitmap.
            outlineProvider = ViewOutlineProvider.BACKGROUND
            clipToOutline = true
        }
    }

    fun bind(item: EventItem) {
        ui.run {
            title.text = item.title
            subtitle.text = item.subtitle
            time.text = item.time
            // The image is resized to a square and then center-cropped, so photos with other
            // proportions fill the view without being stretched.
            picasso.load(item.imageUrl)
                .resize(imageSize, imageSize)
                .centerCrop()
                .into(image)
            icon.setImageResource(item.iconResId)
        }
    }
}
