/*
 * A horizontal row of social-network icons. setSocials clears the row and starts one image load
 * per network. Each icon is added only when its load succeeds, so icons appear in the order their
 * loads finish, and a failed load adds nothing. Callers assign socialClick to handle taps.
 * showTitle is told false on each reset, then after each added icon whether any icon is present.
 */
package com.zentafen.club.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.zentafen.club.R
import com.zentafen.club.data.model.SocialNetwork
import nskobfuscated.extensions.getCompatColor
import nskobfuscated.extensions.loadImage

class SocialsView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private val iconSize = resources.getDimensionPixelSize(R.dimen.socials_size)
    private val spacing = resources.getDimensionPixelSize(R.dimen.margin_6)
    var sizeSocials: Int = 0

    var socialClick: (SocialNetwork) -> Unit = ::ignoreSocialClick
    var showTitle: (Boolean) -> Unit = ::ignoreShowTitle

    init {
        orientation = HORIZONTAL
    }

    fun setSocials(socials: List<SocialNetwork>) {
        removeAllViews()
        showTitle(false)
        sizeSocials = socials.size
        socials.forEachIndexed { index, socialNetwork -> addSocialView(index, socialNetwork) }
    }

    private fun updateVisibility() = showTitle(childCount != 0)

    private fun addSocialView(index: Int, socialNetwork: SocialNetwork) {
        val view = ImageView(context).apply {
            layoutParams = LayoutParams(iconSize, iconSize).apply {
                // Margins on both sides put twice the spacing between neighbouring icons.
                rightMargin = spacing
                leftMargin = spacing
            }
            // The index doubles as the view id. This lets the success callback find and remove an
            // earlier icon at the same position before adding, so the row never holds duplicates.
            id = index
            setBackgroundColor(context.getCompatColor(android.R.color.transparent))
            setOnClickListener { socialClick(socialNetwork) }
            loadImage(
                url = socialNetwork.iconUrl,
                onSuccess = { drawable ->
                    setImageDrawable(drawable)
                    this@SocialsView.findViewById<ImageView>(index)?.let { removeView(it) }
                    if (index < sizeSocials) {
                        // A load from an earlier, longer list can finish late. Its icon is dropped
                        // when its index is at or past the current list size, for example index 4
                        // after a list of 3 was set.
                        addView(this)
                    }
                    updateVisibility()
                },
            )
        }
    }

    /**
     * These no-op defaults keep both callbacks callable before the caller assigns its own.
     */
    private fun ignoreSocialClick(it: SocialNetwork) = Unit
    private fun ignoreShowTitle(it: Boolean) = Unit
}
