/*
 * Base fragment for screens with article likes. On data creation it asks the view model to replay
 * any stored like. It then observes three view-model streams and forwards each to an abstract hook
 * the subclass implements. Like results arrive as a Resource: progress goes to updateLikeProgress,
 * success data to renderLikes, and errors to a snackbar.
 */
package com.zentafen.club.presentation.base.baselike

import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase.ArticleLikes
import com.zentafen.club.presentation.base.BaseFragment
import nskobfuscated.extensions.showSnackbar
import nskobfuscated.logging.Logger
import nskobfuscated.state.Resource

abstract class BaseLikeListFragment(
    layoutRes: Int
) : BaseFragment(layoutRes) {

    abstract val viewModel: BaseLikeListViewModel

    abstract fun updateLikeProgress(articleId: String, isInProgress: Boolean)
    abstract fun renderLikes(articleLikes: ArticleLikes)
    abstract fun onStoredLikeChecked()

    abstract fun onLikeSetCompleted()

    override fun onCreateData() {
        viewModel.checkStoredLikeData()
    }

    override fun initViews() {
        with(viewModel) {
            likeState.observeLiveData(::onLikeStateChanged)
            storedLikeChecked.observeLiveData {
                onStoredLikeChecked()
            }
            likeSetCompleted.observeLiveData {
                onLikeSetCompleted()
            }
        }
    }

    /**
     * For Loading and Error, the payload, if present, carries the articleId and progress flag, so
     * only that row's progress indicator is toggled. Success skips the progress update and goes to
     * handleLikes, and Error also shows its message.
     */
    private fun onLikeStateChanged(status: Resource<ArticleLikes>) {
        if (!status.isSuccess) {
            status.data?.apply {
                updateLikeProgress(articleId, progress)
            }
        }
        when (status) {
            is Resource.Loading, is Resource.Error -> Unit
            is Resource.Success -> handleLikes(status.value)
        }
        when (status) {
            is Resource.Error -> showSnackbar(status.error.message)
            is Resource.Loading, is Resource.Success -> Unit
        }
    }

    fun handleLikes(articleLikes: ArticleLikes) {
        renderLikes(articleLikes)
        val message = articleLikes.errorMessage
        if (message != null) {
            Logger.info(message)
            showSnackbar(message)
        }
    }
}
