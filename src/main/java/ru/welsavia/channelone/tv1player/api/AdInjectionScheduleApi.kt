/*
 * Retrofit call for the midroll injection schedule, fetched from a full URL given per request.
 */
package ru.welsavia.channelone.tv1player.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url
import ru.welsavia.channelone.tv1player.api.entries.AdInjectSchedule

interface AdInjectionScheduleApi {
    @GET
    fun getAdInjectionSchedule(@Url url: String): Call<AdInjectSchedule>
}
