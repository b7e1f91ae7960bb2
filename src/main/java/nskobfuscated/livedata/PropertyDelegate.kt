package nskobfuscated.livedata

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Holds a view model's value that is unset (null) until a screen sets it. */
class PropertyDelegate<T> : ReadWriteProperty<Any?, T?> {
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        this.value = value
    }
}
