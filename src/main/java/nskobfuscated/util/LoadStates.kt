package nskobfuscated.util

import androidx.paging.LoadState
import nskobfuscated.state.Resource

/** A paging load state as the screens' Resource: loading, an error, or loaded. */
fun LoadState.toResource(): Resource<Unit> = when (this) {
    is LoadState.Loading -> Resource.loading()
    is LoadState.Error -> Resource.error(error)
    is LoadState.NotLoading -> Resource.success(Unit)
}
