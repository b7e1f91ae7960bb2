/*
 * A concrete card that inflates the broadcast card layout into itself and hands its title,
 * subtitle, image and badge views and its motion scene to AbsImageCard. It adds an age-restriction
 * label.
 */
package ru.vellanix.playersdk.atv.widget.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.databinding.PlayerSdkLayoutBroadcastCardBinding

class BroadcastCardView : AbsImageCard {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Inflated with this view as parent, so the views are added to the card; this runs after
     * AbsImageCard's init.
     */
    private val ui = PlayerSdkLayoutBroadcastCardBinding.inflate(LayoutInflater.from(context), this)

    internal var ageRestriction : UByte? = null
        set(value) {
            if (value == field) return
            field = value
            updateAgeRestriction(value)
        }

    override val sceneResId: Int
        get() = R.xml.player_sdk_layout_broadcast_card_scene

    override val titleTextView: TextView
        get() = ui.title
    override val subtitleTextView: TextView
        get() = ui.subtitle
    override val imageView: ImageView
        get() = ui.image
    override val badgeView: ImageView
        get() = ui.badge

    /**
     * Hides the label at creation, since ageRestriction starts as null.
     */
    init {
        updateAgeRestriction(ageRestriction)
    }

    private fun updateAgeRestriction(ageRestriction: UByte?) {
        if (ageRestriction == null) {
            ui.ageRestrictions.isVisible = false
            ui.ageRestrictions.text = null
        } else {
            ui.ageRestrictions.isVisible = true
            // Example: a value of 16 shows "16+"; UByte limits values to 0..255.
            ui.ageRestrictions.text = "$ageRestriction+"
        }
    }
}
