/*
 * Binds the video categories to chips in a ListAdapter. Each check change is reported through one
 * listener that the adapter holds and its holders read.
 */
package nskobfuscated.category

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.data.model.NewsCategory
import com.zentafen.club.databinding.ItemVideoCategoryBinding

/** The video categories as chips: checking one tells the listener the category and its new state. */
class CategoryAdapter : ListAdapter<NewsCategory, CategoryAdapter.CategoryViewHolder>(DIFF) {

    /**
     * Until a listener is set, toggles are dropped.
     */
    private var onCategoryToggled: (NewsCategory, Boolean) -> Unit = { _, _ -> }

    fun setOnCategoryToggledListener(listener: (NewsCategory, Boolean) -> Unit) {
        onCategoryToggled = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CategoryViewHolder(ItemVideoCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) = holder.bind(getItem(position))

    /**
     * Inner, so each holder reads the adapter's current listener when a chip changes.
     */
    inner class CategoryViewHolder(private val binding: ItemVideoCategoryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(category: NewsCategory) = with(binding.chipCategory) {
            // Cleared first so that setting isChecked on a reused chip does not report the old
            // category as toggled.
            setOnCheckedChangeListener(null)
            text = category.name
            isChecked = category.isSelected
            // Only changes made after binding reach the listener.
            setOnCheckedChangeListener { _, isChecked -> onCategoryToggled(category, isChecked) }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<NewsCategory>() {
            // The identity and content checks are the category's own.
            override fun areItemsTheSame(oldItem: NewsCategory, newItem: NewsCategory) = oldItem.areItemsTheSame(newItem)

            override fun areContentsTheSame(oldItem: NewsCategory, newItem: NewsCategory) = oldItem.areContentsTheSame(newItem)
        }
    }
}
