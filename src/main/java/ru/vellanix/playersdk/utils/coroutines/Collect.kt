package ru.vellanix.playersdk.utils.coroutines

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStarted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Collects this flow in [scope], handing [action] each value once [owner] is at least started: a
 * value that arrives before, as in onStart (which runs before the lifecycle is started), waits.
 */
internal fun <T> Flow<T>.collectWith(owner: LifecycleOwner, scope: CoroutineScope, action: suspend (T) -> Unit): Job =
    scope.launch {
        collect {
            owner.lifecycle.withStarted {}
            action(it)
        }
    }

/** Collects this flow in [scope]; a new value cancels the action still running for the last one. */
internal fun <T> Flow<T>.collectLatestWith(scope: CoroutineScope, action: suspend (T) -> Unit): Job =
    scope.launch { collectLatest { action(it) } }
