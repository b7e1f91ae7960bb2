/*
 * Shows a list of ListAuthor entries. Each row binds the name and a circular avatar and forwards
 * taps to a listener set from outside. ListAdapter diffs each submitted list with DIFF, which
 * defers to the model's own sameness checks. The listener starts as a no-op, so taps before
 * setOnAuthorClickListener are dropped.
 */
package nskobfuscated.article

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zentafen.club.R
import com.zentafen.club.data.model.ListAuthor
import com.zentafen.club.databinding.ItemArticleAuthorBinding

/** The authors of an article: a tap opens the author's articles. */
class AuthorsAdapter : ListAdapter<ListAuthor, AuthorsAdapter.AuthorViewHolder>(DIFF) {

    private var onAuthorClick: (ListAuthor) -> Unit = {}

    fun setOnAuthorClickListener(listener: (ListAuthor) -> Unit) {
        onAuthorClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AuthorViewHolder(ItemArticleAuthorBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: AuthorViewHolder, position: Int) = holder.bind(getItem(position))

    inner class AuthorViewHolder(private val binding: ItemArticleAuthorBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(author: ListAuthor) = with(binding) {
            textViewArticleAuthorName.text = author.name
            // Glide shows the placeholder while loading and, since no fallback or error image is
            // set, for a null image.
            Glide.with(imageViewArticleAuthor).load(author.image).placeholder(R.drawable.ic_team_logo_placeholder).circleCrop()
                .into(imageViewArticleAuthor)
            // The lambda reads onAuthorClick at tap time, so a listener set after binding still
            // takes effect.
            root.setOnClickListener { onAuthorClick(author) }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<ListAuthor>() {
            override fun areItemsTheSame(oldItem: ListAuthor, newItem: ListAuthor) = oldItem.areItemsTheSame(newItem)

            override fun areContentsTheSame(oldItem: ListAuthor, newItem: ListAuthor) = oldItem.areContentsTheSame(newItem)
        }
    }
}
