package ru.vellanix.playersdk.utils.coroutines

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Collects this flow in [scope], handing [action] the values that arrive while [owner] is at
 * least started.
 */
internal fun <T> Flow<T>.collectWith(owner: LifecycleOwner, scope: CoroutineScope, action: suspend (T) -> Unit): Job =
    scope.launch {
        collect { if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) action(it) }
    }

/** Collects this flow in [scope]; a new value cancels the action still running for the last one. */
internal fun <T> Flow<T>.collectLatestWith(scope: CoroutineScope, action: suspend (T) -> Unit): Job =
    scope.launch { collectLatest { action(it) } }
