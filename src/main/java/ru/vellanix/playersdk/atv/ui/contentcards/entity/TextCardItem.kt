/*
 * A text-only content card with an id and title; only code inside the module can create one.
 */
package ru.vellanix.playersdk.atv.ui.contentcards.entity

public data class TextCardItem internal constructor(
    override val id: String,
    val title: String
): ContentCardItem(id, 0)
