package com.zentafen.club.presentation.views

import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.tabs.TabLayout

/** Shows the item on the tab: its title, and its drawable or the image at its address as the icon. */
fun bindTabItem(tab: TabLayout.Tab, item: CustomTabLayout.TabInfo) {
    tab.text = item.title
    tab.tag = item.extra
    when {
        item.drawable != null -> tab.icon = item.drawable
        item.imageUrl != null -> Glide.with(tab.view).load(item.imageUrl).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                tab.icon = resource
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                tab.icon = placeholder
            }
        })
    }
}
