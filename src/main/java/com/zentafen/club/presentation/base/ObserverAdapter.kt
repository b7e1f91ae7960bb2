/*
 * LiveData Observer that passes each value to a wrapped lambda and exposes that lambda as its
 * function delegate.
 */
package com.zentafen.club.presentation.base

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter<T>(
    private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) = function(value)

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equal to any Observer that is also a FunctionAdapter with the same delegate, so wrapping one
     * lambda twice gives equal observers.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate
        } else {
            false
        }
    }
    override fun hashCode(): Int = functionDelegate.hashCode()
}
