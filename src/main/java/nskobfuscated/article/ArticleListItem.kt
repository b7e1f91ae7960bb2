package nskobfuscated.article

import com.zentafen.club.data.model.NewsListItem

/** An entry of a news list: a news item or an ad banner between them. */
sealed class ArticleListItem {
    data class News(val news: NewsListItem) : ArticleListItem()
    object Ads : ArticleListItem()
}
