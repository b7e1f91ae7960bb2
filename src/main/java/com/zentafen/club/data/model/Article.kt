/*
 * Describes a full news article by passing the shared list fields to NewsListItem, with null for
 * the last three base parameters, and adding authors, video, content and link. Equality and
 * hashing cover all fifteen constructor values, including the mutable userLiked and likes.
 * comments and shares are plain constructor parameters, not properties here, so equals, hashCode
 * and toString read them through the members inherited from NewsListItem.
 */
package com.zentafen.club.data.model

import java.time.LocalDateTime

/**
 * Because userLiked and likes are var and feed equals and hashCode, changing either on an instance
 * held as a HashMap key or in a HashSet changes its hash, and that collection can then fail to
 * find it.
 */
class Article(
    override val id: String,
    override val publishDate: LocalDateTime?,
    override var userLiked: Int,
    override val category: String?,
    override val title: String,
    override val type: NewsTypeResponse,
    override val image: String,
    override var likes: Int,
    comments: Int,
    shares: Int,
    override val originalId: String?,
    val authors: List<ListAuthor>?,
    val video: String?,
    val content: String,
    val link: String?,
) : NewsListItem(id, publishDate, userLiked, category, title, type, image, likes,
    comments, shares, originalId, null, null, null) {

    /**
     * Two articles are equal only if every field matches, so the same id with a different like
     * count compares unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Article) return false

        if (id != other.id) return false
        if (publishDate != other.publishDate) return false
        if (userLiked != other.userLiked) return false
        if (category != other.category) return false
        if (title != other.title) return false
        if (type != other.type) return false
        if (image != other.image) return false
        if (likes != other.likes) return false
        if (comments != other.comments) return false
        if (shares != other.shares) return false
        if (originalId != other.originalId) return false
        if (authors != other.authors) return false
        if (video != other.video) return false
        if (content != other.content) return false
        if (link != other.link) return false

        return true
    }

    /**
     * Each step multiplies the running value by 31 before adding the next field, and a null
     * nullable field adds 0. For example, a null publishDate gives result = 31 * id.hashCode() + 0
     * before userLiked is mixed in.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (publishDate?.hashCode() ?: 0)
        result = 31 * result + userLiked.hashCode()
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + title.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + likes.hashCode()
        result = 31 * result + comments.hashCode()
        result = 31 * result + shares.hashCode()
        result = 31 * result + (originalId?.hashCode() ?: 0)
        result = 31 * result + (authors?.hashCode() ?: 0)
        result = 31 * result + (video?.hashCode() ?: 0)
        result = 31 * result + content.hashCode()
        result = 31 * result + (link?.hashCode() ?: 0)
        return result
    }

    /**
     * The whole content string is included, so the text can be as long as the article body.
     */
    override fun toString(): String {
        return "Article(id=$id, publishDate=$publishDate, userLiked=$userLiked, " +
                "category=$category, title=$title, type=$type, image=$image, likes=$likes, " +
                "comments=$comments, shares=$shares, originalId=$originalId, " +
                "authors=$authors, video=$video, content=$content, link=$link)"
    }
}
