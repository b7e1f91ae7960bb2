/*
 * Binds a cast menu row: it shows the title, sets up the route button through the Cast framework,
 * and forwards a tap anywhere on the row to that button.
 */
package ru.vellanix.playersdk.ui.menu

import android.view.View
import android.view.ViewGroup
import com.google.android.gms.cast.framework.CastButtonFactory
import nskobfuscated.menuitems.CastMenuItem
import nskobfuscated.viewholder.BindingViewHolder
import nskobfuscated.viewholder.context
import nskobfuscated.databinding.PlayerSdkLayoutCastMenuItemBinding

internal class CastMenuItemViewHolder(parent: ViewGroup) :
    BindingViewHolder<PlayerSdkLayoutCastMenuItemBinding>(PlayerSdkLayoutCastMenuItemBinding::inflate, parent) {

    fun bind(item: CastMenuItem) {
        val binding = binding
        binding.title.text = item.title
        // Keeps the route button shown even when no cast route is available.
        binding.castButton.setAlwaysVisible(true)
        CastButtonFactory.setUpMediaRouteButton(context, binding.castButton)
        // The lambda captures the local binding taken above, and performClick runs the button's
        // own click handling.
        itemView.setOnClickListener { onCastButtonClick(binding, it) }
    }

    private fun onCastButtonClick(binding: PlayerSdkLayoutCastMenuItemBinding, view: View) {
        binding.castButton.performClick()
    }
}
