package nskobfuscated.schedule

import androidx.lifecycle.MutableLiveData
import com.zentafen.club.data.model.ScheduleEventItem
import com.zentafen.club.domain.repository.ChannelRepository
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import java.time.LocalDate
import kotlinx.coroutines.Job
import nskobfuscated.state.Resource

/** A channel's schedule on the chosen date (today until one is chosen). */
class ScheduleViewModel(
    private val channelRepository: ChannelRepository,
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {

    val schedule = MutableLiveData<Resource<List<ScheduleEventItem>>>()

    private var channelId: Int? = null
    private var date: LocalDate = LocalDate.now()
    private var load: Job? = null

    /** The telecast last chosen in the schedule. */
    var selectedTelecast: ScheduleEventItem? = null
        private set

    fun loadSchedule(channelId: Int) {
        this.channelId = channelId
        val date = date
        // A later load (another date) replaces the one still running, whose list would come last
        load?.cancel()
        load = launchLoadData(schedule, loadData { channelRepository.getSchedule(channelId, date) })
    }

    /** A new date reloads the schedule of the channel loaded last. */
    fun setDate(date: LocalDate) {
        if (date == this.date && schedule.value != null) return
        this.date = date
        channelId?.let(::loadSchedule)
    }

    fun selectTelecast(channelId: Int, telecast: ScheduleEventItem) {
        if (telecast.channelId == channelId) selectedTelecast = telecast
    }
}
