package nskobfuscated.livedata

import androidx.lifecycle.MutableLiveData

/** An event without a value. */
fun MutableLiveData<Unit>.call() {
    value = Unit
}
