/*
 * Turns a server response of channels, pay-per-view broadcasts and videos into player SDK content
 * items, and publishes them as one state flow for the player to observe. insertAdditionalContent
 * reads the premium flag from policy_, maps each list through its own converter, and emits the
 * combined result on the main dispatcher within scope_. When an item is chosen, mediaItem passes
 * it to callback_ and returns an empty media item, so the callback's owner handles playback of
 * that choice.
 */
package android.matchclub.ru.matchtv.ui.playerV2.provider

import android.matchclub.ru.matchtv.rest.api.ApiMainImpl
import android.matchclub.ru.matchtv.rest.model.additional_content.AdditionalContentResponse
import android.matchclub.ru.matchtv.utils.DateUtilsEx
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import ru.vellanix.playersdk.atv.AdditionalContent
import ru.vellanix.playersdk.atv.AdditionalContentSource
import ru.vellanix.playersdk.atv.AgeRestriction
import ru.vellanix.playersdk.atv.Badge
import ru.vellanix.playersdk.atv.ContentItem
import ru.vellanix.playersdk.atv.MediaItem
import ru.vellanix.playersdk.atv.Moment

class AdditionalContentProvider(
    private val scope_: CoroutineScope,
    private val policy_: ExampleAdditionalContentPolicy,
    private val apiMain_: ApiMainImpl,
    private var moments_: StateFlow<List<Moment>>,

    private val callback_: (ContentItem) -> Unit
) : AdditionalContentSource {


    companion object {
        val TAG = "AdditionalContentProvider"
    }

    init {
        Log.d(TAG, "init")

    }

    // The selected item is handed to the callback; the player only gets an empty placeholder.
    override suspend fun mediaItem(contentItem: ContentItem): MediaItem {
        Log.d(TAG, "contentItem ${contentItem.id}")
        val mediaItem = MediaItem("")
        // The callback runs synchronously in the caller's coroutine before the placeholder is
        // returned, so a slow callback delays the player's result.
        callback_.invoke(contentItem)
        return mediaItem
    }


    /**
     * Starts with three empty lists, so collectors see no channels, broadcasts or videos until the
     * first insertAdditionalContent emission replaces the whole value.
     */
    override val additionalContent = MutableStateFlow(AdditionalContent(emptyList(), emptyList(), emptyList()))

    init {
        additionalContent.asStateFlow().stateIn(scope_, SharingStarted.Eagerly, additionalContent.value)
    }



    fun insertAdditionalContent(items: AdditionalContentResponse.Result) {
        // The flag is read once per call, so a later change does not update items already emitted
        // until insertAdditionalContent runs again.
        val isPremiumAllowed = policy_.isPremiumAdditionalContentPlaybackAllowed.value

        val channels  : List<ContentItem.Channel> = getChannels(items.channels , isPremiumAllowed)
        val  broadcasts : List<ContentItem.Broadcast> = getPPV(items.ppvs, isPremiumAllowed)
        val  videos  : List<ContentItem.Video> = getVideo(items.video, isPremiumAllowed)

        val additionalContentData = AdditionalContent(channels , broadcasts , videos)

        // Mapping runs on the caller's thread, but the new value is set in a coroutine on Main, so
        // it becomes visible only after this method returns and after the log below.
        scope_.launch(Dispatchers.Main){
            additionalContent.emit(additionalContentData)
            Log.d(TAG, "insertAdditionalContent")

        }

        Log.d(TAG, "policy_.isPremiumAdditionalContentPlaybackAllowed.value = ${policy_.isPremiumAdditionalContentPlaybackAllowed.value}")

    }



    private fun getChannels(items: ArrayList<AdditionalContentResponse.Channel>, isPremiumAllowed :Boolean): List<ContentItem.Channel> {
        val channelList: MutableList< ContentItem.Channel> = ArrayList()

        // Playback is refused only when the channel is paid, not purchased and premium is not
        // allowed; for example paid=true, purchased=false and premium=false give false, and
        // flipping any one of the three gives true.
        items.forEach { item ->

            val isPaidAllowed = if  (!item.purchased && item.paid  && !isPremiumAllowed) false else true


            val event : AdditionalContentResponse.Event = item.event
            val mills_start = DateUtilsEx.getCorrectDateInMillis(event.dt_start)
            val mills_finish = DateUtilsEx.getCorrectDateInMillis(event.dt_finish)
            val time_start = DateUtilsEx.getCorrectedDate("HH:mm", mills_start)
            val time_end = DateUtilsEx.getCorrectedDate("HH:mm", mills_finish)
            // The badge depends on paid alone, so a purchased paid channel still shows
            // BY_SUBSCRIPTION; the subtitle is the event's start and end times, such as "19:00 -
            // 21:00".
            val channel = ContentItem.Channel(
                id = item.id.toString(),
                title = event.title,
                subtitle = "$time_start - $time_end",
                badge = if (item.paid) Badge.BY_SUBSCRIPTION else Badge.FREE,
                ageRestriction = getPG(event.pg),
                image = item.image_url,
                logo = item.logo_url,
                startTimeElapsedRealtimeMs = mills_start,
                endTimeElapsedRealtimeMs = mills_finish,
                isPlaybackAllowed = isPaidAllowed



            )
            channelList.add(channel)
        }
        return channelList
    }

    private fun getPPV(items: ArrayList<AdditionalContentResponse.Ppv>, isPremiumAllowed :Boolean): List<ContentItem.Broadcast> {
        val broadcastsList: MutableList<ContentItem.Broadcast> = ArrayList()
        // Broadcasts use the same playback rule as channels; the subtitle joins the rubric name
        // and the start time with a bullet, such as "Football • 12 Mar, 19:00".
        items.forEach { item ->

            val isPaidAllowed =if  (!item.purchased && item.paid && !isPremiumAllowed) false else true

            val mills = DateUtilsEx.getCorrectDateInMillis(item.dt_start)
            val time = DateUtilsEx.getCorrectedDate("dd MMM, HH:mm", mills)
            val broadcast = ContentItem.Broadcast(
                id = item.id.toString(),
                title = item.title,
                subtitle = item.rubric_name + " • " + time,
                badge = if (item.paid) Badge.BY_SUBSCRIPTION else Badge.FREE,
                ageRestriction = getPG(item.pg),
                image = item.image_url,
                isPlaybackAllowed = isPaidAllowed
            )
            broadcastsList.add(broadcast)
        }
        return broadcastsList
    }


    private fun getVideo(items: ArrayList<AdditionalContentResponse.Video>, isPremiumAllowed :Boolean): List<ContentItem.Video> {
        val videoList: MutableList<ContentItem.Video> = ArrayList()
        // Videos ignore isPremiumAllowed: every video is marked FREE and playable whatever the
        // flag says.
        items.forEach { item ->
            val mills = DateUtilsEx.getCorrectDateInMillis(item.created_at)
            val time = DateUtilsEx.getCorrectedDate("dd MMM, HH:mm", mills)
            val duration = DateUtilsEx.secondsToMinSecFormEx(item.duration , "", "", "", "")


            val   video = ContentItem.Video(
                id = item.id.toString(),
                title = item.title,
                subtitle = item.rubric_name + " • " + time,
                badge = Badge.FREE,
                durationText = duration,
                image = item.image_url,
                isPlaybackAllowed = true

            )
            videoList.add(video)
        }
        return videoList

    }







    /**
     * Only the exact strings "0+", "6+", "12+", "16+" and "18+" are recognised; null or anything
     * else, such as "16" or "21+", falls back to AGE_0.
     */
    private fun getPG(pg : String?):AgeRestriction {
        val result = when (pg) {
            "0+" ->    AgeRestriction.AGE_0
            "6+" ->  AgeRestriction.AGE_6
            "12+"-> AgeRestriction.AGE_12
            "16+"-> AgeRestriction.AGE_16
            "18+"-> AgeRestriction.AGE_18

            else -> AgeRestriction.AGE_0
        }
        return  result
    }


}
