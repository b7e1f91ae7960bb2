package ru.valvoro.tvis.extensions

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands one call on to every registered delegate, in the order they were added.
 */
class MulticastDelegate<T> {
    private val delegates = CopyOnWriteArrayList<T>()

    fun addDelegate(delegate: T) {
        delegates.addIfAbsent(delegate)
    }

    fun removeDelegate(delegate: T) {
        delegates.remove(delegate)
    }

    operator fun invoke(call: (T) -> Unit) {
        delegates.forEach(call)
    }
}
