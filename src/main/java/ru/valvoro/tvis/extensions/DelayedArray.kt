package ru.valvoro.tvis.extensions

/**
 * A list whose entries are computed on first access, once each; map chains another step on top
 * that is computed lazily as well.
 */
class DelayedArray<T, R> internal constructor(
    val size: Int,
    private val source: (Int) -> T,
    private val transform: (T) -> R,
) : Iterable<R> {
    private val values = arrayOfNulls<Any?>(size)
    private val computed = BooleanArray(size)

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    operator fun get(index: Int): R {
        if (!computed[index]) {
            values[index] = transform(source(index))
            computed[index] = true
        }
        return values[index] as R
    }

    fun <V> map(next: (R) -> V): DelayedArray<R, V> = DelayedArray(size, ::get, next)

    override fun iterator(): Iterator<R> = (0 until size).asSequence().map { get(it) }.iterator()
}

fun <T> List<T>.getDelayed(): DelayedArray<T, T> = DelayedArray(size, ::get) { it }
