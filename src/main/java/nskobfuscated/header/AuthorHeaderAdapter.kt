/*
 * Shows one author as a header row; the list diff finds the row by the author's id and rebinds it
 * when any field differs. Each bind fills the name, a plural-aware article count and a round photo
 * loaded by Glide.
 */
package nskobfuscated.header

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zentafen.club.R
import com.zentafen.club.data.model.Author
import com.zentafen.club.databinding.ItemAuthorHeaderBinding

/** The head of an author's page: photo, name and number of articles. */
class AuthorHeaderAdapter : ListAdapter<Author, AuthorHeaderAdapter.HeaderViewHolder>(DIFF) {

    /**
     * The view is inflated against the parent for its layout params but not attached to it,
     * because RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        HeaderViewHolder(ItemAuthorHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) = holder.bind(getItem(position))

    class HeaderViewHolder(private val binding: ItemAuthorHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(author: Author) {
            with(binding) {
                textViewAuthorName.text = author.name
                // The count picks the plural form and is also passed as the format argument, so
                // one call gives the number and its matching word.
                textViewAuthorArticles.text = root.resources.getQuantityString(R.plurals.author_articles, author.articlesCount, author.articlesCount)
                // The placeholder shows while the photo loads; circleCrop makes the photo round.
                Glide.with(imageViewAuthor).load(author.image).placeholder(R.drawable.ic_team_logo_placeholder).circleCrop().into(imageViewAuthor)
            }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<Author>() {
            // Rows match by id, so a changed name or photo rebinds the same row rather than
            // replacing it.
            override fun areItemsTheSame(oldItem: Author, newItem: Author) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Author, newItem: Author) = oldItem == newItem
        }
    }
}
