package nskobfuscated.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The read-only face of a view model's live data. */
fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> = this
