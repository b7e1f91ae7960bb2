package nskobfuscated.viewmodel

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.Story
import com.zentafen.club.data.model.User
import com.zentafen.club.domain.repository.StoriesRepository
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.base.NavDestination
import nskobfuscated.navigation.FeedDestinations
import nskobfuscated.params.NoParams
import nskobfuscated.reminder.IsReminderSetUseCase
import nskobfuscated.reminder.ToggleReminderUseCase
import nskobfuscated.state.Resource
import nskobfuscated.user.GetStoredUserFlowUseCase

/**
 * One story page: the story, the signed-in user (whose hide-results setting its info block follows),
 * the reminder of the story's broadcast, and where the page leads (its article, link, broadcast, the
 * tournament's results). The page's player position, last frame and insets outlive its view here.
 */
class SingleStoryViewModel(
    private val storiesRepository: StoriesRepository,
    private val getStoredUserFlowUseCase: GetStoredUserFlowUseCase,
    private val toggleReminderUseCase: ToggleReminderUseCase,
    private val isReminderSetUseCase: IsReminderSetUseCase,
    private val feedDestinations: FeedDestinations,
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {

    private val mutableStoryState = MutableLiveData<Resource<Story>>()
    val storyState: LiveData<Resource<Story>> = mutableStoryState

    private val mutablePlayingState = MutableLiveData<Boolean>()
    /** Whether the story's broadcast has a reminder set. */
    val playingState: LiveData<Boolean> = mutablePlayingState

    private val mutableReminderResult = MutableLiveData<ToggleReminderUseCase.Result>()
    val reminderResult: LiveData<ToggleReminderUseCase.Result> = mutableReminderResult

    private val mutableUserState = MutableLiveData<Resource<User>>()
    val userState: LiveData<Resource<User>> = mutableUserState

    var previewBitmap: Bitmap? = null
    var playbackPosition: Long? = null
    var topInset: Int? = null
    var bottomInset: Int? = null

    private var storyId: String = ""

    fun setStoryId(id: String) {
        storyId = id
    }

    fun load() {
        mutableStoryState.launchLoadData(loadData { storiesRepository.getSingleStory(storyId) })
        if (mutableUserState.value == null) mutableUserState.launchLoadData(getStoredUserFlowUseCase.execute(NoParams))
    }

    fun openArticle(articleId: String, editable: Boolean = false) = navigate(feedDestinations.toArticle(articleId))

    fun openLink(link: String) = navigate(NavDestination.StartActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link))))

    fun openBroadcast(ppv: ListPpv) = navigate(feedDestinations.toBroadcast(ppv.id, ppv.channel?.category))

    /** The tournament [tournamentId] at its tour [tourId], where its leaders table is. */
    fun setLeadership(tournamentId: Int, tourId: String) = navigate(feedDestinations.toTournament(tournamentId, tourId))

    /** Turns the reminder of the story's broadcast [ppvId] over. */
    fun toggleReminder(ppvId: Int) {
        val ppv = mutableStoryState.value?.getDataOrNull()?.info?.ppv?.takeIf { it.id == ppvId } ?: return
        toggle(ppv, turnOn = !isReminderSetUseCase.execute(ppv.id))
    }

    /** Sets the reminder of the announced broadcast [ppv]. */
    fun scheduleReminder(ppv: ListPpv) = toggle(ppv, turnOn = true)

    private fun toggle(ppv: ListPpv, turnOn: Boolean) {
        // The use case turns the reminder over: it runs only when that gives the state asked for.
        if (isReminderSetUseCase.execute(ppv.id) == turnOn) return
        val result = toggleReminderUseCase.execute(
            ToggleReminderUseCase.Params(
                ppvId = ppv.id,
                title = ppv.title.orEmpty(),
                communityBy = ppv.subtitle,
                notifyTime = ppv.dateStart,
            )
        )
        if (result is ToggleReminderUseCase.Result.Toggled) mutablePlayingState.value = result.isSubscribed
        mutableReminderResult.value = result
    }
}
