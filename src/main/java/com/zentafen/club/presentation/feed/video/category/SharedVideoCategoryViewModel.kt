/*
 * Keeps a list of news categories, each with a selection flag, and a separate snapshot of the
 * selected categories plus an interest flag. Loads map the use case's flow into that list and set
 * each flag from the given ids or from the flags held before the load. Every edit replaces the
 * whole list with copied items. publishInterestSelection takes the snapshot and
 * markSelectedCategories restores flags from it, so publishing must come first for a restore to
 * select anything.
 */
package com.zentafen.club.presentation.feed.video.category

import com.zentafen.club.data.model.NewsCategory
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import kotlinx.coroutines.flow.map
import nskobfuscated.extensions.asLiveData
import androidx.lifecycle.MutableLiveData
import nskobfuscated.params.NoParams
import nskobfuscated.state.Resource
import nskobfuscated.category.CategorySelectionState
import nskobfuscated.usecase.GetArticleCategoryUseCase

class SharedVideoCategoryViewModel(
    private val getArticleCategoryUseCase: GetArticleCategoryUseCase,
    analyticsManager: AnalyticsManager
) : BaseViewModel(analyticsManager) {

    /**
     * Filled by launchLoadData during loadCategories, but background loads and all edits assign it
     * directly.
     */
    private val mutableCategories = MutableLiveData<Resource<List<NewsCategory>>>()
    val categories = mutableCategories.asLiveData()

    /**
     * Receives the flow's results during background loads; it is never read or exposed here.
     */
    private val mutableBackgroundCategories = MutableLiveData<Resource<List<NewsCategory>>>()

    private val mutableInterestState = MutableLiveData<CategorySelectionState>()
    val interestState = mutableInterestState.asLiveData()

    fun loadCategories(selectedCategoriesIds: List<String>) {
        // Empty becomes an error carrying its throwable and message. On success a category is
        // selected only when its id is in selectedCategoriesIds: ids ["a"] with categories a and b
        // gives a selected and b not.
        launchLoadData(
            mutableCategories,
            getArticleCategoryUseCase.execute(NoParams).map { response ->
                when (response) {
                    is Resource.Loading -> Resource.loading()
                    is Resource.Empty -> Resource.error(response.throwable, errorMessage = response.message)
                    is Resource.PaymentResultTypes -> Resource.success(
                        response.data.map { category ->
                            category.copy(isSelected = selectedCategoriesIds.contains(category.id))
                        }
                    )
                }
            }
        )
    }

    fun loadCategoriesInBackground() {
        // Taken when the call is made, so flags changed after this line but before the response
        // arrives are replaced by these older values.
        val previousCategories = categories.value?.data
        launchLoadData(
            mutableBackgroundCategories,
            // Refreshes the visible categories while keeping their previous selection;
            // the original response is passed on unchanged.
            getArticleCategoryUseCase.execute(NoParams).map { response ->
                when (response) {
                    is Resource.Loading -> Resource.loading()
                    is Resource.Empty -> Resource.error(response.throwable, errorMessage = response.message)
                    is Resource.PaymentResultTypes -> {
                        mutableCategories.value = Resource.success(response.data.map { category ->
                            val categoryIsSelected =
                                previousCategories?.firstOrNull { it.id == category.id }?.isSelected ?: false
                            category.copy(isSelected = categoryIsSelected)
                        })
                        Resource.success(Unit)
                    }
                }
                response
            }
        )
    }

    /**
     * Publishes the currently selected categories together with the interest flag.
     *
     * @param interestSelected Notifies if the interest is selected.
     */
    fun publishInterestSelection(interestSelected: Boolean) {
        // Yields an empty selection if no categories have loaded.
        val selectedCategories = categories.value?.data?.filter { it.isSelected } ?: listOf()
        mutableInterestState.value =
            CategorySelectionState(
                selectedCategories = selectedCategories,
                isInterestSelected = interestSelected
            )
        emitDefaultCommand()
    }

    /**
     * Marks as selected every category contained in the published interest state.
     */
    fun markSelectedCategories() {
        categories.value?.data?.let { categories ->
            val interestStateSelectedCategories = interestState.value?.selectedCategories ?: listOf()
            mutableCategories.value = Resource.success(
                categories.map {
                    // Matches by id, so a snapshot item still selects a refreshed category whose
                    // other fields have changed.
                    it.copy(isSelected = interestStateSelectedCategories.any { interestCategory -> interestCategory.id == it.id })
                }
            )
        }
        emitDefaultCommand()
    }

    fun resetInterestState(interestSelected: Boolean) {
        // Acts only when the stored flag goes from true to false, and keeps the selected
        // categories. A null state, an already false flag, or a true argument leaves the state
        // unchanged.
        interestState.value?.takeIf { it.isInterestSelected && !interestSelected }?.let {
            mutableInterestState.value = CategorySelectionState(
                selectedCategories = interestState.value?.selectedCategories ?: listOf(),
                isInterestSelected = false
            )
        }
    }

    /**
     * Deselects every category.
     */
    fun clearSelectedCategories() {
        categories.value?.data?.let { categories ->
            mutableCategories.value = Resource.success(categories.map {
                it.copy(isSelected = false)
            })
        }
    }

    fun setCategoryChecked(category: NewsCategory, isChecked: Boolean) {
        categories.value?.data?.let { categories ->
            mutableCategories.value = Resource.success(
                categories.map {
                    // Matches by id. If no item has that id, a new list with the same flags is
                    // still published.
                    if (it.id == category.id) it.copy(isSelected = isChecked)
                    else it
                }
            )
        }
    }
}
