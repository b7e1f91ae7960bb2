/*
 * Author row for list diffing: rows match by id, while contents compare with equals, which is
 * reference identity unless a subclass overrides it.
 */
package com.zentafen.club.data.model

open class ListAuthor(open val id: String, open val name: String, open val image: String?) : Similarable<ListAuthor> {
    override fun areItemsTheSame(other: ListAuthor): Boolean = other.id == id

    override fun areContentsTheSame(other: ListAuthor): Boolean = other == this
}
