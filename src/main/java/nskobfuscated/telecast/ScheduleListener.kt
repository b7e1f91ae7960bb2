package nskobfuscated.telecast

import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerListener

/** The partner player's listener of the channel screen: it acts on none of the player's calls. */
abstract class ScheduleListener : ValvoroTVPlayerListener by ValvoroTVPlayerListener.Empty
