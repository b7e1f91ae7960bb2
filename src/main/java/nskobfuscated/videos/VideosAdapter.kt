/*
 * Shows paged videos as news-item cards, and the screen sets both click listeners.
 * setLikeInProgress and updateArticleLikes find a card by its article id in the current snapshot.
 * They change its article in place and redraw only that position.
 */
package nskobfuscated.videos

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zentafen.club.R
import com.zentafen.club.databinding.ItemNewsBinding
import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase.ArticleLikes
import nskobfuscated.model.VideoListItem

/** The videos tab's grid: a video opens its news item; its like button likes or unlikes it. */
class VideosAdapter : PagingDataAdapter<VideoListItem, VideosAdapter.VideoViewHolder>(DIFF) {

    private var onItemClick: (VideoListItem) -> Unit = {}

    private var onLikeClick: (VideoListItem, Boolean) -> Unit = { _, _ -> }

    fun setOnItemClickListener(listener: (VideoListItem) -> Unit) {
        onItemClick = listener
    }

    fun setOnLikeClickListener(listener: (VideoListItem, Boolean) -> Unit) {
        onLikeClick = listener
    }

    fun setLikeInProgress(articleId: String, isInProgress: Boolean) =
        updateItem(articleId) { it.isLikeLoading = isInProgress }

    /**
     * userLiked is stored as 1 or 0, likes is kept when the new count is null, and isLikeLoading
     * follows progress. For example, userLiked true, likes null and progress false give userLiked
     * 1, the old count and an enabled button.
     */
    fun updateArticleLikes(articleLikes: ArticleLikes) = updateItem(articleLikes.articleId) {
        it.userLiked = if (articleLikes.userLiked) 1 else 0
        articleLikes.likes?.let { likes -> it.likes = likes }
        it.isLikeLoading = articleLikes.progress
    }

    /**
     * Walks every position in the snapshot, skipping placeholders that are not loaded and items
     * that are not news. Every match is changed and redrawn, so duplicate ids all update. An id
     * that is not loaded yet changes nothing.
     */
    private fun updateItem(articleId: String, change: (com.zentafen.club.data.model.NewsListItem) -> Unit) {
        snapshot().forEachIndexed { position, item ->
            if (item is VideoListItem.News && item.id == articleId) {
                change(item.article)
                notifyItemChanged(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VideoViewHolder(ItemNewsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        // A null item is a placeholder that has not loaded yet, and the holder is left unbound.
        getItem(position)?.let(holder::bind)
    }

    inner class VideoViewHolder(private val binding: ItemNewsBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: VideoListItem) = with(binding) {
            // Only News items are expected here; any other kind fails this cast.
            val article = (item as VideoListItem.News).article
            textViewNewsTitle.text = article.displayTitle
            textViewNewsCategory.text = article.videoDuration.orEmpty()
            Glide.with(imageViewNews).load(article.image).placeholder(R.drawable.ic_team_logo_placeholder).into(imageViewNews)
            buttonNewsLike.text = article.likes.toString()
            // enabled first: a disabled MaterialButton keeps its checked state
            buttonNewsLike.isEnabled = !article.isLikeLoading
            buttonNewsLike.isChecked = article.userLiked == 1
            // Passes the state from before the click: a liked video reports true, so the listener
            // knows to unlike it.
            buttonNewsLike.setOnClickListener { onLikeClick(item, article.userLiked == 1) }
            root.setOnClickListener { onItemClick(item) }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<VideoListItem>() {
            // The same id means the same card, and equality of the whole item decides whether it
            // is redrawn.
            override fun areItemsTheSame(oldItem: VideoListItem, newItem: VideoListItem) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: VideoListItem, newItem: VideoListItem) = oldItem == newItem
        }
    }
}
