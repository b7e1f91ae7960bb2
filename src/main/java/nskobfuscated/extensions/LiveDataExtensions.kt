package nskobfuscated.extensions

import androidx.lifecycle.LiveData

/** The read-only view of a view model's live data. */
fun <T> LiveData<T>.asLiveData(): LiveData<T> = this
