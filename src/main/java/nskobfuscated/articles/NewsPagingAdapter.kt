package nskobfuscated.articles

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.R
import com.zentafen.club.data.model.NewsListItem
import com.zentafen.club.databinding.ItemNewsBinding
import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase.ArticleLikes
import nskobfuscated.extensions.loadImage

/**
 * The paged news list of the news tab and of an author's page: an item opens its article, its like
 * button likes or unlikes it (with the item's current state) and shows the count and progress.
 */
class NewsPagingAdapter : PagingDataAdapter<NewsListItem, NewsPagingAdapter.NewsViewHolder>(DIFF) {

    var onItemClickListener: (NewsListItem) -> Unit = {}

    var onLikeClickListener: (NewsListItem, Boolean) -> Unit = { _, _ -> }

    fun updateLike(articleId: String, progress: Boolean) = updateItem(articleId) { it.isLikeLoading = progress }

    fun updateArticleLikes(articleLikes: ArticleLikes) = updateItem(articleLikes.articleId) {
        it.userLiked = if (articleLikes.userLiked) 1 else 0
        articleLikes.likes?.let { likes -> it.likes = likes }
        it.isLikeLoading = articleLikes.progress
    }

    private fun updateItem(articleId: String, change: (NewsListItem) -> Unit) {
        snapshot().forEachIndexed { position, item ->
            if (item != null && item.id == articleId) {
                change(item)
                notifyItemChanged(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NewsViewHolder(ItemNewsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        getItem(position)?.let(holder::bind)
    }

    inner class NewsViewHolder(private val binding: ItemNewsBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: NewsListItem) = binding.bindNews(item, onLikeClickListener, onItemClickListener)
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<NewsListItem>() {
            override fun areItemsTheSame(oldItem: NewsListItem, newItem: NewsListItem) = oldItem.areItemsTheSame(newItem)

            override fun areContentsTheSame(oldItem: NewsListItem, newItem: NewsListItem) = oldItem.areContentsTheSame(newItem)
        }
    }
}

/** A news row (of the news lists and the video lists): title, category, picture, like button with its count and progress. */
fun ItemNewsBinding.bindNews(item: NewsListItem, onLike: (NewsListItem, Boolean) -> Unit, onClick: (NewsListItem) -> Unit) {
    textViewNewsTitle.text = item.displayTitle
    textViewNewsCategory.text = item.category.orEmpty()
    imageViewNews.loadImage(item.image, R.drawable.ic_team_logo_placeholder)
    buttonNewsLike.text = item.likes.toString()
    // enabled first: a disabled MaterialButton keeps its checked state
    buttonNewsLike.isEnabled = !item.isLikeLoading
    buttonNewsLike.isChecked = item.userLiked == 1
    buttonNewsLike.setOnClickListener { onLike(item, item.userLiked == 1) }
    root.setOnClickListener { onClick(item) }
}
