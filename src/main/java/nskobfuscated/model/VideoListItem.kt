package nskobfuscated.model

import com.zentafen.club.data.model.NewsListItem

/** An item of the videos tab's list: a news item with its video. */
sealed class VideoListItem {
    abstract val id: String

    data class News(val article: NewsListItem) : VideoListItem() {
        override val id: String get() = article.id
    }
}
