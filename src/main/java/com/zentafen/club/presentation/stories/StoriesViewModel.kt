/*
 * Runs a cancellable story timer that counts millisecond ticks in elapsed and emits one Unit on
 * storyEvents when a run completes. A run can be paused and resumed from the ticks already
 * counted, and a view is reported only once elapsed reaches one second.
 */
package com.zentafen.club.presentation.stories

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.domain.usecase.stories.SetStoryViewedUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nskobfuscated.state.Resource
import nskobfuscated.logging.Logger
import nskobfuscated.livedata.MutableLiveDataStore
import java.util.concurrent.TimeUnit

class StoriesViewModel(
    private val storyViewedUseCase: SetStoryViewedUseCase,
    analyticsManager: AnalyticsManager
) : BaseViewModel(analyticsManager) {

    private var timerJob: Job? = null
    private val mutableStoryEvents = MutableLiveDataStore<Unit>()
    /**
     * Counts completed one-millisecond delay ticks across runs and is cleared only by a
     * full-length start.
     */
    private var elapsed = 0
    companion object {
        private val STORY_DURATION_MS: Int = TimeUnit.SECONDS.toMillis(10).toInt()
        private val VIEWED_THRESHOLD: Long = TimeUnit.SECONDS.toMillis(1)
    }

    val storyEvents: LiveData<Unit> = mutableStoryEvents

    fun cancelTimer() {
        timerJob?.cancel()
    }

    fun resumeTimer() {
        // Paused at 4000 ticks, the timer resumes for 6000, and because 6000 differs from the full
        // duration, elapsed is not reset.
        val remaining = STORY_DURATION_MS - elapsed
        startStoryTimer(remaining)
    }
    fun setStoryViewed(storyId: String) {
        if (elapsed >= VIEWED_THRESHOLD) {
            // This scope is not tied to viewModelScope, so clearing the view model does not cancel
            // the report.
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                storyViewedUseCase.executeFlow(SetStoryViewedUseCase.Params(storyId)).collect {
                    when (it) {
                        is Resource.Loading -> {}
                        is Resource.Success -> {}
                        is Resource.Empty -> Logger.logError(it.error.message)
                    }
                }
            }
        }
    }

    fun startStoryTimer(durationMs: Int = STORY_DURATION_MS) {
        // Cancelling first leaves only one job advancing elapsed.
        timerJob?.cancel()
        // a full-length run starts the story from the beginning
        if(durationMs == STORY_DURATION_MS)
            elapsed = 0
        timerJob = viewModelScope.launch {
            repeat(durationMs) {
                delay(1)
                elapsed++
            }
            // Reached only after every tick completes, because cancellation interrupts the loop at
            // delay.
            mutableStoryEvents.value = Unit
        }
    }
}
