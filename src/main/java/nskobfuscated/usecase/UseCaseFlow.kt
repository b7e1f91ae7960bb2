package nskobfuscated.usecase

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow

/** A use case that gives a list page by page. */
abstract class UseCaseFlow<Params, Item : Any> {
    abstract fun execute(params: Params): Flow<PagingData<Item>>

    operator fun invoke(params: Params): Flow<PagingData<Item>> = execute(params)
}
