/*
 * Represents a news category that can be marked selected. List diffing matches categories by id
 * and compares contents with data-class equality, which includes the selection flag.
 */
package com.zentafen.club.data.model

data class NewsCategory(
    val id: String,
    val name: String,
    val isSelected: Boolean = false
) : Similarable<NewsCategory> {
    override fun areItemsTheSame(other: NewsCategory): Boolean {
        return other.id == id
    }

    override fun areContentsTheSame(other: NewsCategory): Boolean {
        return other == this
    }
}
