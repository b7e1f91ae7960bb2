package nskobfuscated.timeline

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zentafen.club.data.model.MatchEventInfo
import com.zentafen.club.domain.repository.MatchRepository
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import nskobfuscated.state.Resource

/** A line of a match's timeline: the title of a period, or one moment with the events of both sides. */
sealed class TimelineItem {
    data class Period(val title: String) : TimelineItem()
    data class Event(val info: MatchEventInfo) : TimelineItem()
}

/** The match's timeline tab. isTrigger: the next result is shown in the state view (the first load and retries). */
class TimelineViewModel(
    private val matchRepository: MatchRepository,
    analyticsManager: AnalyticsManager
) : BaseViewModel(analyticsManager) {

    var isTrigger = true

    private val timeline = MutableLiveData<Resource<List<TimelineItem>>>()
    val timelineLiveData: LiveData<Resource<List<TimelineItem>>> = timeline

    fun loadTimeline(matchId: String) {
        timeline.launchLoadData(loadData {
            matchRepository.getMatchEvents(matchId).flatMap { period ->
                listOfNotNull(period.period?.let { TimelineItem.Period(it) }) + period.events.map { TimelineItem.Event(it) }
            }
        })
    }
}
