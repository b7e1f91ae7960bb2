/*
 * Renders paged search results from Paging in two view types: articles reuse the news row through
 * bindNews, and every other item is a single-title row. The fragment assigns the click callbacks;
 * until then they do nothing. Like updates change the loaded NewsListItem objects in place and
 * redraw them with notifyItemChanged, without submitting new paging data.
 */
package com.zentafen.club.presentation.search.result

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.NewsListItem
import com.zentafen.club.databinding.ItemNewsBinding
import com.zentafen.club.databinding.ItemSearchResultBinding
import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase.ArticleLikes
import nskobfuscated.articles.bindNews

/** The rows of a result page: the header (what was found, how many), articles as the news lists show them, other items by title. */
class SearchResultAdapter : PagingDataAdapter<SearchResultItem, RecyclerView.ViewHolder>(DIFF) {
    /**
     * No-op defaults let rows bind before the owner assigns real callbacks.
     */
    var onArticleClick: (NewsListItem) -> Unit = {}
    var onLikeClick: (NewsListItem, Boolean) -> Unit = { _, _ -> }
    var onCompilationClick: (SearchResultItem.Compilation) -> Unit = {}
    var onChannelItemClick: (SearchResultItem.ChannelItem) -> Unit = {}
    var onBroadcastClick: (ListPpv) -> Unit = {}

    /**
     * Walks the loaded snapshot and, for each article with the matching id, changes its like
     * fields and redraws that position. A null placeholder fails the type check and is skipped. An
     * id that appears twice updates both rows.
     */
    fun updateArticleLikes(articleLikes: ArticleLikes) = snapshot().forEachIndexed { position, item ->
        if (item is SearchResultItem.Article && item.article.id == articleLikes.articleId) {
            // The model keeps the liked flag as 1 or 0, so the Boolean is converted.
            item.article.userLiked = if (articleLikes.userLiked) 1 else 0
            // A null count keeps the current count; only the flag and the loading state change.
            articleLikes.likes?.let { item.article.likes = it }
            item.article.isLikeLoading = articleLikes.progress
            notifyItemChanged(position)
        }
    }

    /**
     * peek reads the item without triggering a page load, unlike getItem. A null placeholder falls
     * to OTHER.
     */
    override fun getItemViewType(position: Int) = if (peek(position) is SearchResultItem.Article) ARTICLE else OTHER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == ARTICLE) {
            ArticleHolder(ItemNewsBinding.inflate(inflater, parent, false))
        } else {
            RowHolder(ItemSearchResultBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem returns null for a placeholder, and such a row keeps whatever it showed before.
        val item = getItem(position) ?: return
        // The holder type follows getItemViewType, but the item is read again here, and only the
        // is check smart-casts it to Article.
        if (holder is ArticleHolder && item is SearchResultItem.Article) {
            holder.binding.bindNews(item.article, onLikeClick, onArticleClick)
            return
        }
        // Any holder that is not an ArticleHolder is a RowHolder, because onCreateViewHolder makes
        // only these two.
        val binding = (holder as RowHolder).binding
        val context = binding.root.context
        // A header shows its string resource and its count: a title resolving to "Title" with
        // count 12 gives "Title: 12". Compilations get an empty title.
        binding.textViewSearchResultTitle.text = when (item) {
            is SearchResultItem.Header -> "${context.getString(item.titleRes)}: ${item.count}"
            is SearchResultItem.ChannelItem -> item.data.title
            is SearchResultItem.Broadcast -> item.broadcast.title
            is SearchResultItem.Compilation, is SearchResultItem.Article -> ""
        }
        // The listener is set on every bind because holders are recycled across items. Headers get
        // a listener that does nothing.
        binding.root.setOnClickListener {
            when (item) {
                is SearchResultItem.Compilation -> onCompilationClick(item)
                is SearchResultItem.ChannelItem -> onChannelItemClick(item)
                is SearchResultItem.Broadcast -> onBroadcastClick(item.broadcast)
                else -> Unit
            }
        }
    }

    class ArticleHolder(val binding: ItemNewsBinding) : RecyclerView.ViewHolder(binding.root)

    class RowHolder(val binding: ItemSearchResultBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        /**
         * These are only view type ids; any two distinct values split the two holder kinds.
         */
        const val ARTICLE = 1
        const val OTHER = 2

        val DIFF = object : DiffUtil.ItemCallback<SearchResultItem>() {
            // Articles match by id even when other fields differ, so a like change is seen as the
            // same row. Other items match only by equality. For the non-data classes Compilation,
            // ChannelItem and Broadcast, that means the same instance.
            override fun areItemsTheSame(oldItem: SearchResultItem, newItem: SearchResultItem) =
                oldItem == newItem || (oldItem is SearchResultItem.Article && newItem is SearchResultItem.Article && oldItem.article.id == newItem.article.id)

            // For a new Article instance with the same id this is false, so the row is bound again
            // with the new data.
            override fun areContentsTheSame(oldItem: SearchResultItem, newItem: SearchResultItem) = oldItem == newItem
        }
    }
}
