/*
 * Maps each kind of hideable item to the string resource shown for it.
 */
package com.zentafen.club.presentation.utils.hideadapter

import com.zentafen.club.R

enum class HideItemsType(val textRes: Int) {
    BROADCAST(R.string.broadcast_show_post),
    MATCH(R.string.game_post_item_show),
    UNDEFINED(R.string.undefined_show_post)
}
