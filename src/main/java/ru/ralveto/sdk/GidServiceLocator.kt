/*
 * Keeps one instance per requested class: inject returns a cached instance or asks the factories,
 * newest first, and caches the first non-null result. initialize resets the cache to the context
 * and config and closes any replaced Closeable instances.
 */
package ru.ralveto.sdk

import android.content.Context
import java.io.Closeable
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import ru.ralveto.sdk.log.GidLogger
import ru.ralveto.sdk.objects.GidConfig

/**
 * ServiceLocator для зависимостей в рамках SDK.
 * Инициализируется в [GidSdk.initialize].
 * Сборка зависимостей происходит ленивым способом при первом обращении через [inject].
 */
object GidServiceLocator {

    interface IFactory {
        fun create(clazz: Class<*>): Any?
    }

    private val implementations = ConcurrentHashMap<Any, Any>()

    private var factories = LinkedList<IFactory>()

    init {
        addFactory(GidFactory())
    }


    /**
     * Инициализирует service locator. Если внутри есть что-то [Closeable], то это будет закрыто
     */
    fun initialize(context: Context, config: GidConfig) {

        // Closeable instances are collected before the cache is cleared so they can be closed
        // after the new set is in place.
        val closeable = implementations.values.filterIsInstance<Closeable>()

        implementations.clear()

        // Keyed by Context::class.java rather than the runtime class, so an Application or
        // Activity is still found by inject(Context::class.java).
        implementations[Context::class.java] = context
        implementations[config.javaClass] = config

        // A failing close is only logged, so the remaining instances are still closed.
        closeable.forEach {
            try {
                it.close()
            } catch (t: Throwable) {
                GidLogger.e(t)
            }
        }
    }


    fun setDebugConfig(config: GidConfig) {
        implementations[config.javaClass] = config
    }


    /**
     * Lookup waits until the value is first read, so a delegate declared before initialize
     * resolves once the locator holds its entries.
     */
    inline fun <reified TYPE : Any> inject(): Lazy<TYPE> = lazy { inject(TYPE::class.java) }


    @Suppress("UNCHECKED_CAST")
    fun <TYPE> inject(clazz: Class<TYPE>): TYPE {
        val implementation = implementations[clazz]
        return if (implementation == null) {
            findImplementation(clazz).also {
                implementations[clazz] = it
            } as TYPE
        } else {
            implementation as TYPE
        }
    }


    fun addFactory(factory: IFactory) {
        // push puts the factory at the head, so one added later is asked before earlier ones,
        // including the GidFactory from init.
        factories.push(factory)
        GidLogger.d("factories: $factories")
    }


    private fun findImplementation(clazz: Class<*>): Any {
        return factories.firstNotNullOfOrNull {
            it.create(clazz)
        } ?: throw IllegalStateException("Implementation not found for $clazz")
    }
}
