/*
 * Binds the fixed create-new-account row. The item's fields are never read, so every bind draws
 * the same content. It puts a tinted round mask behind the left image, a tinted social-networks
 * icon as the left image and a string resource as the title.
 */
package ru.evtatia.sdk.auth.select.adapter

import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.children

import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.ui.ColorScheme
import ru.evtatia.sdk.auth.utils.PaddingItemDecoration
import ru.evtatia.sdk.gui.utils.extensions.DrawableExtensions
import ru.evtatia.sdk.gui.widgetV2.list.item_detail.ItemDetailView

internal class NewAccountHolder(private val view: ItemDetailView) :
    SelectAccountViewHolder<NewAccountItem>(view), PaddingItemDecoration.Separated {

    override fun bind(item: NewAccountItem) {
        with(view) {
            context.apply {
                // If the mask resource does not load, the image gets no background. first() throws
                // unless the container holds at least one child.
                val bgDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_round_mask)

                // The round mask behind the left image is tinted with the scheme's background colors
                findViewById<ViewGroup>(R.id.left_image_container).children.first().also { image ->
                    image.background = bgDrawable?.let { d ->
                        DrawableExtensions.tintWithStateList(d, ColorScheme.backgroundStateList(context))
                    }
                }

                val drawable = AppCompatResources.getDrawable(context, R.drawable.auth_ic_socialnetworks_l)
                    ?.let {
                        // Uses the scheme's third accent color when it is set, else the
                        // primary-inverse color resource. If the icon resource does not load,
                        // setLeftImage receives null.
                        DrawableExtensions.tintWithColor(
                            it,
                            ColorScheme.thirdAccentColor
                                ?: ContextCompat.getColor(context, R.color.color_type_primary_inverse)
                        )
                    }
                setLeftImage(drawable)

                val text = context.getText(R.string.auth_select_account_create_new_account)
                setTitle(text)
            }
        }
    }
}
