package nskobfuscated.paging

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource

/** Pages of [PAGE_SIZE] items, without placeholders. */
const val PAGE_SIZE = 20

fun <T : Any> createPager(factory: () -> PagingSource<Int, T>): Pager<Int, T> =
    Pager(PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false), pagingSourceFactory = factory)

/** A pager of one source: a refresh that needs a new source ends the paging. */
fun <T : Any> createPager(source: PagingSource<Int, T>): Pager<Int, T> = createPager { source }
