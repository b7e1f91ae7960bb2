package nskobfuscated.mapper

import nskobfuscated.entity.PopularQueriesEntity

/** The popular queries are kept as one row: the list as JSON. */
class PopularQueriesMapper {
    fun toEntity(queries: List<String>) = PopularQueriesEntity(EntityJson.gson.toJson(queries), ID)

    fun toStrings(entity: PopularQueriesEntity): List<String> =
        EntityJson.gson.fromJson(entity.body, Array<String>::class.java).toList()

    private companion object {
        const val ID = "popular_queries"
    }
}
