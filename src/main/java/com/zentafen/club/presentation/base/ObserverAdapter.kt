package com.zentafen.club.presentation.base

import nskobfuscated.Li.e
import nskobfuscated.V1.r
import nskobfuscated.bj.k

/**
 * Wraps a lambda as an observer; equality and hash use the lambda, so two adapters built from the
 * same lambda are treated as the same observer.
 */
class ObserverAdapter<T>(
    private val function: (T) -> Unit
) : r<T>, k {

    override fun a(value: T) = function(value)

    override fun getFunctionDelegate(): e<*> = function

    override fun equals(other: Any?): Boolean {
        // Adapters are equal only when the other object has both interfaces and the same function
        // delegate.
        return if (other is r<*> && other is k) {
            functionDelegate == other.functionDelegate
        } else {
            false
        }
    }
    override fun hashCode(): Int = functionDelegate.hashCode()
}
