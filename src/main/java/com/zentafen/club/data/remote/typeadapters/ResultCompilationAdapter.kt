/*
 * Turns one results row into the ResultCompilation subtype its type field names, handing the row's
 * inner object to Gson's context so Match and the other types are read by whatever adapters Gson
 * has for them.
 */
package com.zentafen.club.data.remote.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.zentafen.club.data.model.Match
import com.zentafen.club.data.model.ResultChampionshipInfo
import com.zentafen.club.data.model.ResultCompilation
import com.zentafen.club.data.model.TournamentTableRows
import java.lang.reflect.Type

/**
 * Reads a row of the results by its "type": a team's (TEAM) or sportsmen's (INDIVIDUAL) "match",
 * a leader's place (LEADERSHIP, "result") or a leaders' table (LEADERSHIP_TABLE, "table").
 */
class ResultCompilationAdapter : JsonDeserializer<ResultCompilation> {
    /**
     * asJsonObject throws when the row isn't a JSON object.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ResultCompilation {
        val row = json.asJsonObject
        // Matching is exact: a type of "team" throws "unknown result type team", and a row with no
        // type throws with null in the message.
        return when (val type = row.get("type")?.asString) {
            "TEAM" -> ResultCompilation.Team(context.deserialize(row.get("match"), Match::class.java))
            "INDIVIDUAL" -> ResultCompilation.Individual(context.deserialize(row.get("match"), Match::class.java))
            "LEADERSHIP" -> ResultCompilation.Leadership(context.deserialize(row.get("result"), ResultChampionshipInfo::class.java))
            "LEADERSHIP_TABLE" -> ResultCompilation.LeadershipTable(context.deserialize(row.get("table"), TournamentTableRows::class.java))
            else -> throw JsonParseException("unknown result type $type")
        }
    }
}
