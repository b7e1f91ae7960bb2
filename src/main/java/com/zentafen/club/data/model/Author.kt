/*
 * Extends ListAuthor with an article count and compares all four fields, so one author with two
 * counts gives two unequal objects.
 */
package com.zentafen.club.data.model

class Author(
    override val id: String,
    override val name: String,
    override val image: String?,
    val articlesCount: Int
) : ListAuthor(id, name, image) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Author) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (image != other.image) return false
        if (articlesCount != other.articlesCount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (image?.hashCode() ?: 0)
        // An Int's hashCode is its own value, so the count is added directly; a count of 3 adds 3
        // after the multiply by 31.
        result = 31 * result + articlesCount
        return result
    }

    override fun toString(): String {
        return "Author(id=$id, name=$name, image=$image, articlesCount=$articlesCount)"
    }
}
