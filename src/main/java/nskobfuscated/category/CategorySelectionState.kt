package nskobfuscated.category

import com.zentafen.club.data.model.NewsCategory

/** What the video tabs show: the chosen categories, and whether the user's interests choose too. */
data class CategorySelectionState(
    val selectedCategories: List<NewsCategory>,
    val isInterestSelected: Boolean,
) {
    /** Whether anything narrows the list: a category or the interests. */
    fun isChanged(): Boolean = selectedCategories.isNotEmpty() || isInterestSelected
}
