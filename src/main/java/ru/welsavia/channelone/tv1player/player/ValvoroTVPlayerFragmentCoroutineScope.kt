/*
 * Supplies a coroutine scope on the main dispatcher under one supervisor job, so a failing child
 * does not cancel its siblings.
 */
package ru.welsavia.channelone.tv1player.player

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal class ValvoroTVPlayerFragmentCoroutineScope : CoroutineScope {

    private val job: CompletableJob = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

}
