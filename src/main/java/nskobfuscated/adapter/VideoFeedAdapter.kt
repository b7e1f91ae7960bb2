/*
 * Paged adapter that mixes news rows and ad rows, told apart by view type. postAdResult stores
 * whether an ad loaded and rebinds every loaded ad row to show or hide it. applyLikes and
 * updateLikeProgress change the matching NewsListItem in place and rebind its row. Binding the
 * last position calls onNextPage. DIFF matches news items by their own comparisons and everything
 * else by identity.
 */
package nskobfuscated.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.R
import com.zentafen.club.data.model.NewsListItem
import com.zentafen.club.databinding.ItemNewsBinding
import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase.ArticleLikes
import nskobfuscated.article.ArticleListItem
import nskobfuscated.articles.bindNews

/**
 * A video tab's paged list: the videos (an item opens its article, its like button likes or unlikes
 * it) with ad rows between them, shown once an ad has loaded. Binding the last item asks for the
 * next page's ad ([onNextPage]).
 */
class VideoFeedAdapter : PagingDataAdapter<ArticleListItem, RecyclerView.ViewHolder>(DIFF) {

    var onArticleClick: (NewsListItem) -> Unit = {}

    var onLikeToggle: (NewsListItem, Boolean) -> Unit = { _, _ -> }

    var onNextPage: () -> Unit = {}

    private var adLoaded = false

    fun postAdResult(result: Result<Any?>) {
        // Only a success shows ads, so a later failure hides ad rows that were already visible.
        adLoaded = result.isSuccess
        // Indexes of snapshot() are adapter positions, so they go straight to notifyItemChanged.
        snapshot().forEachIndexed { position, item -> if (item is ArticleListItem.Ads) notifyItemChanged(position) }
    }

    fun applyLikes(articleLikes: ArticleLikes) = updateNews(articleLikes.articleId) {
        // userLiked is stored as 1 or 0, and likes is overwritten only when the result has a
        // count.
        it.userLiked = if (articleLikes.userLiked) 1 else 0
        articleLikes.likes?.let { likes -> it.likes = likes }
        it.isLikeLoading = articleLikes.progress
    }

    fun updateLikeProgress(articleId: String, progress: Boolean) = updateNews(articleId) { it.isLikeLoading = progress }

    /**
     * Every loaded news item with this id is changed in place and rebound; no new page data is
     * submitted.
     */
    private fun updateNews(articleId: String, change: (NewsListItem) -> Unit) {
        snapshot().forEachIndexed { position, item ->
            if (item is ArticleListItem.News && item.news.id == articleId) {
                change(item.news)
                notifyItemChanged(position)
            }
        }
    }

    /**
     * peek reads the item without asking Paging for more pages, unlike getItem.
     */
    override fun getItemViewType(position: Int): Int = if (peek(position) is ArticleListItem.Ads) AD else NEWS

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == AD) {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_feed_ad, parent, false)) {}
        } else {
            NewsHolder(ItemNewsBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // With 20 items, each bind of position 19 calls onNextPage, including rebinds from
        // notifyItemChanged.
        if (position == itemCount - 1) onNextPage()
        if (holder is NewsHolder && item is ArticleListItem.News) holder.bind(item.news)
        else holder.itemView.isVisible = adLoaded
    }

    inner class NewsHolder(private val binding: ItemNewsBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: NewsListItem) = binding.bindNews(item, onLikeToggle, onArticleClick)
    }

    private companion object {
        const val NEWS = 0
        const val AD = 1

        val DIFF = object : DiffUtil.ItemCallback<ArticleListItem>() {
            override fun areItemsTheSame(oldItem: ArticleListItem, newItem: ArticleListItem) = when {
                oldItem is ArticleListItem.News && newItem is ArticleListItem.News -> oldItem.news.areItemsTheSame(newItem.news)
                else -> oldItem === newItem
            }

            override fun areContentsTheSame(oldItem: ArticleListItem, newItem: ArticleListItem) = when {
                oldItem is ArticleListItem.News && newItem is ArticleListItem.News -> oldItem.news.areContentsTheSame(newItem.news)
                else -> oldItem === newItem
            }
        }
    }
}
