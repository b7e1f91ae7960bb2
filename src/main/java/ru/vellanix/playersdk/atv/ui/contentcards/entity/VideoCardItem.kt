/*
 * A video card item with a title and subtitle, plus an optional badge, duration text and image; it
 * is visible only inside the module.
 */
package ru.vellanix.playersdk.atv.ui.contentcards.entity

import ru.vellanix.playersdk.atv.widget.cards.Badge

internal data class VideoCardItem(
    override val id: String,
    val title: String,
    val subtitle: String,
    val badge: Badge?,
    val durationText: String?,
    val image: String?
) : ContentCardItem(id, 3)
