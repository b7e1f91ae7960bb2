/*
 * Turns an AdditionalContent into the card models shown on screen: up to three titled collections
 * (channels, broadcasts, videos), each added only when its list is non-empty and always in that
 * order. Every card gets a string id built from a per-type prefix and the item's own id, and
 * searchContentItem reverses that by reading the prefix to pick which list to search.
 * collectionIndex rebuilds the same non-empty order to find where a type's collection sits, so it
 * must stay in step with createItems. Broadcast and video lists end with a "show more" text card;
 * channel lists do not.
 */
package ru.vellanix.playersdk.atv.ui.additionalcontent

import android.content.res.Resources

import ru.vellanix.playersdk.atv.AdditionalContent
import ru.vellanix.playersdk.atv.Badge
import ru.vellanix.playersdk.atv.ContentItem
import ru.vellanix.playersdk.atv.ContentType
import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.ui.contentcards.entity.BroadcastCardItem
import ru.vellanix.playersdk.atv.ui.contentcards.entity.ChanneldCardItem
import ru.vellanix.playersdk.atv.ui.contentcards.entity.ContentCardItem
import ru.vellanix.playersdk.atv.ui.contentcards.entity.ContentCardsCollectionItem
import ru.vellanix.playersdk.atv.ui.contentcards.entity.TextCardItem
import ru.vellanix.playersdk.atv.ui.contentcards.entity.VideoCardItem

class ItemFactory(
    private val resources: Resources,
) {

    /**
     * Scratch list reused by collectionIndex to avoid allocating on each call; it is cleared first
     * every time, so its contents between calls mean nothing.
     */
    private val tempTypes = ArrayList<ContentType>(ContentType.entries.size)

    internal fun searchContentItem(additionalContent: AdditionalContent, id: String): ContentItem? {
        // The prefix alone picks the list, so an id such as "b_42" is only compared against
        // broadcasts; an id with none of the three prefixes, or one that matches no item, yields
        // null.
        if (id.startsWith(CHANNEL_ID_PREFIX)) {
            return additionalContent.channels.find { id(it) == id }
        } else if (id.startsWith(BROADCAST_ID_PREFIX)) {
            return additionalContent.broadcasts.find { id(it) == id }
        } else if (id.startsWith(VIDEO_ID_PREFIX)) {
            return additionalContent.videos.find { id(it) == id }
        }
        return null
    }

    /**
     * Indices should match the order of the elements in [createItems].
     */
    internal fun collectionIndex(additionalContent: AdditionalContent, type: ContentType): Int? {
        // Example: with no channels but some broadcasts and videos, the list becomes [BROADCAST,
        // VIDEO], so BROADCAST gives 0, VIDEO gives 1 and CHANNEL gives null, since indexOf
        // returns -1 for it.
        tempTypes.clear()
        if (additionalContent.channels.isNotEmpty()) {
            tempTypes.add(ContentType.CHANNEL)
        }
        if (additionalContent.broadcasts.isNotEmpty()) {
            tempTypes.add(ContentType.BROADCAST)
        }
        if (additionalContent.videos.isNotEmpty()) {
            tempTypes.add(ContentType.VIDEO)
        }

        return tempTypes.indexOf(type).takeIf { it > -1 }
    }

    internal fun createItems(additionalContent: AdditionalContent): List<ContentCardsCollectionItem> {
        if (!additionalContent.hasContent()) {
            return emptyList()
        }

        // Capacity 3 is the most collections possible, one per type; collection ids are fixed
        // constants, so a collection keeps its id even when an earlier one is skipped and its
        // position shifts.
        val list = ArrayList<ContentCardsCollectionItem>(3)

        if (additionalContent.channels.isNotEmpty()) {
            list.add(createChannelCollection(additionalContent.channels))
        }
        if (additionalContent.broadcasts.isNotEmpty()) {
            list.add(createBroadcastCollection(additionalContent.broadcasts))
        }
        if (additionalContent.videos.isNotEmpty()) {
            list.add(createVideoCollection(additionalContent.videos))
        }

        return list
    }

    internal fun createItems(content: AdditionalContent, type: ContentType): List<ContentCardItem> {
        // A type whose list is empty gives an empty list rather than a lone show-more card.
        return if (type == ContentType.CHANNEL && content.channels.isNotEmpty()) {
            createChannelCardItems(content.channels)
        } else if (type == ContentType.BROADCAST && content.broadcasts.isNotEmpty()) {
            createBroadcastCardItems(content.broadcasts, true)
        } else if (type == ContentType.VIDEO && content.videos.isNotEmpty()) {
            createVideoCardItems(content.videos, true)
        } else {
            emptyList()
        }
    }

    private fun createChannelCollection(channels: List<ContentItem.Channel>): ContentCardsCollectionItem {
        return ContentCardsCollectionItem(
            id = CHANNELS_ID,
            title = resources.getString(R.string.player_sdk_additional_content_channels),
            items = createChannelCardItems(channels),
        )
    }

    private fun createChannelCardItems(channels: List<ContentItem.Channel>): List<ChanneldCardItem> {
        return channels.map { channel ->
            ChanneldCardItem(
                id = id(channel),
                title = channel.title,
                subtitle = channel.subtitle,
                badge = channel.badge?.toCardBadge(),
                ageRestriction = channel.ageRestriction?.minAge,
                image = channel.image,
                logo = channel.logo,
                startTimeElapsedRealtimeMs = channel.startTimeElapsedRealtimeMs,
                endTimeElapsedRealtimeMs = channel.endTimeElapsedRealtimeMs,
            )
        }
    }

    private fun createBroadcastCollection(broadcasts: List<ContentItem.Broadcast>): ContentCardsCollectionItem {
        return ContentCardsCollectionItem(
            id = BROADCASTS_ID,
            title = resources.getString(R.string.player_sdk_additional_content_broadcasts),
            items = createBroadcastCardItems(broadcasts, true),
        )
    }

    private fun createBroadcastCardItems(broadcasts: List<ContentItem.Broadcast>, addShowMoreItem: Boolean): List<ContentCardItem> {
        // Sized for the cards plus the optional extra: 4 broadcasts with addShowMoreItem give a
        // capacity of 5, the last slot holding the show-more text card.
        val itemsCount = broadcasts.count() + if (addShowMoreItem) 1 else 0
        val list = ArrayList<ContentCardItem>(itemsCount)

        for (broadcast in broadcasts) {
            list.add(
                BroadcastCardItem(
                    id(broadcast),
                    broadcast.title,
                    broadcast.subtitle,
                    broadcast.badge?.toCardBadge(),
                    broadcast.ageRestriction?.minAge,
                    broadcast.image,
                )
            )
        }

        if (addShowMoreItem) {
            list.add(TextCardItem(SHOW_MORE_BROADCASTS_ID, resources.getString(R.string.player_sdk_additional_content_all_broadcasts)))
        }

        return list
    }

    private fun createVideoCollection(videos: List<ContentItem.Video>): ContentCardsCollectionItem {
        return ContentCardsCollectionItem(
            id = VIDEOS_ID,
            title = resources.getString(R.string.player_sdk_additional_content_videos),
            items = createVideoCardItems(videos, true),
        )
    }

    private fun createVideoCardItems(videos: List<ContentItem.Video>, addShowMoreItem: Boolean): List<ContentCardItem> {
        val itemsCount = videos.count() + if (addShowMoreItem) 1 else 0
        val list = ArrayList<ContentCardItem>(itemsCount)

        for (video in videos) {
            list.add(
                VideoCardItem(
                    id(video),
                    video.title,
                    video.subtitle,
                    video.badge?.toCardBadge(),
                    video.durationText,
                    video.image,
                )
            )
        }

        if (addShowMoreItem) {
            list.add(TextCardItem(SHOW_MORE_VIDEOS_ID, resources.getString(R.string.player_sdk_additional_content_all_videos)))
        }

        return list
    }

    private fun id(item: ContentItem): String {
        // The prefix keeps ids of different types apart: a channel and a video both with raw id 7
        // become "c_7" and "v_7". The when has no else branch, so it must cover every ContentItem
        // subtype to compile.
        return when (item) {
            is ContentItem.Channel -> "$CHANNEL_ID_PREFIX${item.id}"
            is ContentItem.Broadcast -> "$BROADCAST_ID_PREFIX${item.id}"
            is ContentItem.Video -> "$VIDEO_ID_PREFIX${item.id}"
        }
    }

    /**
     * Maps the content model's badge onto the card widget's badge constant of the same name.
     */
    private fun Badge.toCardBadge(): ru.vellanix.playersdk.atv.widget.cards.Badge {
        return when (this) {
            Badge.FREE -> ru.vellanix.playersdk.atv.widget.cards.Badge.FREE
            Badge.BY_SUBSCRIPTION -> ru.vellanix.playersdk.atv.widget.cards.Badge.BY_SUBSCRIPTION
        }
    }

    companion object {
        const val CHANNELS_ID = 0L
        const val BROADCASTS_ID = 1L
        const val VIDEOS_ID = 2L
        /**
         * These ids carry none of the prefixes below, so they cannot collide with item card ids.
         */
        const val SHOW_MORE_BROADCASTS_ID = "showMoreBroadcasts"
        const val SHOW_MORE_VIDEOS_ID = "showMoreVideos"

        /**
         * searchContentItem and id() both read these prefixes, so changing one changes every card
         * id consistently.
         */
        private const val CHANNEL_ID_PREFIX = "c_"
        private const val BROADCAST_ID_PREFIX = "b_"
        private const val VIDEO_ID_PREFIX = "v_"
    }
}
