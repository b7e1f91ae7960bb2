package nskobfuscated.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A live data that view models write their events in (navigation commands, share intents, like
 * results): each value reaches the observers there are when it is set, or the first one to come
 * after it; a view created again later is not handed a value already delivered (a screen would
 * navigate or share once more).
 */
open class MutableLiveDataStore<T> : MutableLiveData<T>() {
    private var version = 0
    private var delivered = 0

    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        var seen = if (delivered == version) version else 0
        super.observe(owner) {
            if (seen != version) {
                seen = version
                delivered = version
                observer.onChanged(it)
            }
        }
    }
}
