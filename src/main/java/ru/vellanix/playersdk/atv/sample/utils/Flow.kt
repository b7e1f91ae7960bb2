/*
 * Launches a coroutine in the given scope that collects this flow and passes each value to the
 * action.
 */
package ru.vellanix.playersdk.atv.sample.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

fun <T> Flow<T>.collectWith(scope: CoroutineScope, action: suspend (value: T) -> Unit): Job =
    scope.launch { collect { action(it) } }
