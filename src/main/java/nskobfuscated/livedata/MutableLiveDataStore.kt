package nskobfuscated.livedata

import androidx.lifecycle.MutableLiveData

/** A live data that view models write and keep their last value in. */
open class MutableLiveDataStore<T> : MutableLiveData<T>()
