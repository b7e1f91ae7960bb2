package nskobfuscated.usecase

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow

/** A use case that gives a list page by page. */
abstract class UseCaseUnary<Params, Item : Any> {
    abstract fun executeFlow(params: Params): Flow<PagingData<Item>>
}
