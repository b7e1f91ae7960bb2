/*
 * Resolves ad mustaches in URLs, parameter maps and String fields of objects. The values are
 * rebuilt on every call from MustacheUtils, the optional EPG provider's current program, the
 * session map and the socdem parameters for epgId. URLs get URL-encoded values and then random
 * mustaches. Parameter maps and fields get values as they are, and then anything matching the
 * unknown-mustache pattern is removed.
 */
package ru.welsavia.channelone.tv1player.ad

import android.net.Uri

import java.util.HashMap
import java.util.LinkedHashMap

import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.tracker.internal.model.MustacheUtils
import ru.welsavia.channelone.tv1player.url.Mustache

class AdMustacheResolver(
    private val epgProvider: EpgProvider?,
    private val currentSessionMustaches: Map<String, String>,
    private val epgId: String,
) {
    fun prepareUrl(url: String): String {
        // The mustache map is rebuilt on each call, so values read from MustacheUtils and the EPG
        // are current for each URL.
        var result = replaceMustaches(url, initAdMustaches())

        // Random mustaches
        result = MustacheUtils.replaceUniRandomMustaches(result)

        return result
    }

    /**
     * Edits the passed map in place and returns the same instance; overwriting values of keys that
     * already exist while iterating is not a structural change, so the loop does not fail.
     */
    fun prepareParamsList(params: HashMap<String, String>): HashMap<String, String> {
        initAdMustaches().forEach { (mustacheKey, mustacheValue) ->
            params.forEach { (key, value) ->
                params[key] = value.replace(mustacheKey, mustacheValue, true)
            }
        }

        // U..M
        MustacheUtils.replaceRandomMustachesFromParams(params)

        // Remove unknown or no data params
        params.forEach { (key, value) ->
            params[key] = initUnknownOrNoDataMustaches(value)
        }

        return params
    }

    // Replaces every String field whose value equals a mustache key (case-insensitive) with the mustache value
    fun prepareFields(dataClass: Any) {
        initAdMustaches().forEach { (mustacheKey, mustacheValue) ->
            dataClass.javaClass.declaredFields.forEach {
                it.isAccessible = true
                val fieldValue = it.get(dataClass)
                if (fieldValue is String &&
                    fieldValue.lowercase() == mustacheKey.lowercase()
                ) {
                    it.set(dataClass, mustacheValue)
                }
            }
        }

        // Remove unknown or no data params
        dataClass.javaClass.declaredFields.forEach {
            it.isAccessible = true
            val fieldValue = it.get(dataClass)
            if (fieldValue is String) {
                it.set(dataClass, initUnknownOrNoDataMustaches(fieldValue))
            }
        }
    }

    fun getParamsFormAdEngine(): Map<String, String> {
        // initAdMustaches already includes the session map, but adding it again last makes session
        // values override socdem values that share a key.
        return initAdMustaches() + currentSessionMustaches
    }

    /**
     * Returns the fixed and EPG mustaches, then the session map, then the socdem map; with map
     * plus, later maps win on duplicate keys, so socdem has the highest precedence here.
     */
    private fun initAdMustaches(): Map<String, String> {
        val mustaches = hashMapOf<Mustache, String>()

        mustaches[Mustache.INSTANT_RAND_U32INT] = MustacheUtils.randomU32Int

        mustaches[Mustache.PR] = MustacheUtils.getPR()

        mustaches[Mustache.ADFOX_EID3] = MustacheUtils.eid3

        val lpdId = MustacheUtils.lpdid
        // A null lpdid becomes an empty string, so the mustache is still replaced rather than left
        // in the text.
        mustaches[Mustache.LPD_ID] = lpdId ?: ""

        // Идентификатор сессии просмотра
        mustaches[Mustache.SESSION_ID] = MustacheUtils.getSessionId()

        // Номер пользователя
        mustaches[Mustache.UID] = MustacheUtils.userId

        // Версия SDK
        mustaches[Mustache.SDK_VERSION] = MustacheUtils.sdkVersion

        // EPG is optional dependency
        epgProvider?.let {
            val currentProgram = it.getCurrentProgram()
            currentProgram?.let { nexTvProgram ->
                val projectId = nexTvProgram.getProgramIdContractor()
                val seasonId = nexTvProgram.getSeasonIdContractor()
                // Category ids are joined with colons, so categories with ids 12 and 34 yield
                // "12:34"; a null list gives null and the key is skipped.
                val categoryId = nexTvProgram.getCategories()?.joinToString(
                    separator = ":",
                    transform = { nexTvCategory ->
                        nexTvCategory.getCategoryIdInContractorEpg()
                    }
                )
                val episodeId = nexTvProgram.getEpisodes()?.joinToString(
                    separator = ":",
                    transform = { nexTvEpisode ->
                        nexTvEpisode.getNum()
                    }
                )
                // Only values that are neither null nor empty are added.
                if (!projectId.isNullOrEmpty())
                    mustaches[Mustache.CONTRACTOR_PROJECT_ID] = projectId
                if (!seasonId.isNullOrEmpty())
                    mustaches[Mustache.CONTRACTOR_SEASON_ID] = seasonId
                if (!categoryId.isNullOrEmpty())
                    mustaches[Mustache.CONTRACTOR_CATEGORY_ID] = categoryId
                if (!episodeId.isNullOrEmpty())
                    mustaches[Mustache.CONTRACTOR_EPISODE_ID] = episodeId
            }
        }

        // Socdem params
        val socdemParams = MustacheUtils.getSocdemParams(epgId)

        val linkedMustaches = LinkedHashMap<String, String>()
        // Enum keys are turned into their mustacheKey strings; the order comes from iterating the
        // HashMap, not from the enum order.
        mustaches.forEach { (k, v) -> linkedMustaches[k.mustacheKey] = v }

        return linkedMustaches + currentSessionMustaches + socdemParams
    }

    private fun replaceMustaches(url: String, params: Map<String, String>): String {
        var result = url
        params.forEach { (mustacheKey, mustacheValue) ->
            result = result.replace(mustacheKey, Uri.encode(mustacheValue), true)
        }
        return result
    }

    private fun initUnknownOrNoDataMustaches(url: String): String {
        return url.replace(Mustache.UNKNOWN_MUSTACHE.mustacheKey.toRegex(), "")
    }
}
