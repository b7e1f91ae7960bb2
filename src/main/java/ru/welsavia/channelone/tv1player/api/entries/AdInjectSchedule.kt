package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/** Midroll injections announced for the stream. */
data class AdInjectSchedule(@SerializedName("injections") val injections: List<AdInjection>?)
