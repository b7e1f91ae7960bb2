/*
 * Fills one player row with the player's name, description and a photo loaded through the shared
 * Picasso instance. The photo view is clipped to its background outline once in init, so rebinding
 * only changes content.
 */
package ru.vellanix.playersdk.atv.ui.gamestatistics.content.viewholder

import android.view.ViewGroup
import android.view.ViewOutlineProvider

import com.squareup.picasso.Picasso

import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.databinding.PlayerSdkLayoutGamePlayerItemBinding
import ru.vellanix.playersdk.atv.ui.gamestatistics.content.PlayerItem
import ru.vellanix.playersdk.atv.widget.recyclerview.BindingViewHolder
import ru.vellanix.playersdk.atv.widget.recyclerview.context

internal class PlayerViewHolder(parent: ViewGroup, private val picasso: Picasso) :
    BindingViewHolder<PlayerSdkLayoutGamePlayerItemBinding>(
        PlayerSdkLayoutGamePlayerItemBinding::inflate, parent
    ) {

    /**
     * Pixel side of the square photo, read once per holder and reused for every bind.
     */
    private val imageSize =
        context.resources.getDimensionPixelSize(R.dimen.player_sdk_game_player_image_size)

    init {
        ui.image.apply {
            outlineProvider = ViewOutlineProvider.BACKGROUND
            clipToOutline = true
        }
    }

    fun bind(item: PlayerItem) {
        ui.run {
            title.text = item.data.name
            subtitle.text = item.data.description
            // The photo is resized to a square of that side and then center-cropped, which fills
            // the view and trims the overflow instead of distorting the photo.
            picasso.load(item.data.photoUrl)
                .resize(imageSize, imageSize)
                .centerCrop()
                .into(image)
        }
    }
}
