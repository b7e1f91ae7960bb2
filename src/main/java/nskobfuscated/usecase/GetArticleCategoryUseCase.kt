package nskobfuscated.usecase

import com.zentafen.club.data.model.NewsCategory
import com.zentafen.club.domain.repository.ArticleRepository
import com.zentafen.club.domain.usecase.base.UseCaseStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import nskobfuscated.params.NoParams

/** The news categories the video tabs can be narrowed to. */
class GetArticleCategoryUseCase(private val articleRepository: ArticleRepository) : UseCaseStream<NoParams, List<NewsCategory>>() {
    override fun createFlow(params: NoParams): Flow<List<NewsCategory>> = flow { emit(articleRepository.getArticleCategory()) }
}
