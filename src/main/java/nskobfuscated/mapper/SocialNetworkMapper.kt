/*
 * Builds social networks from backend answers, and writes the whole list as one JSON body in a
 * fixed-id row and reads it back.
 */
package nskobfuscated.mapper

import com.zentafen.club.data.model.SocialNetwork
import nskobfuscated.entity.SocialEntity
import nskobfuscated.response.SocialNetworkResponse

/** The service's social networks, from the backend and in the `social_networks` table. */
class SocialNetworkMapper {
    /**
     * A missing name becomes empty text; the url and icon stay as received.
     */
    fun toSocialNetwork(response: SocialNetworkResponse) =
        SocialNetwork(response.name.orEmpty(), response.url, response.iconUrl)

    /**
     * A missing row gives an empty list rather than null.
     */
    fun toSocialNetworks(entity: SocialEntity?): List<SocialNetwork> =
        entity?.let { EntityJson.fromBody<List<SocialNetwork>>(it.body) }.orEmpty()

    fun toEntities(socials: List<SocialNetwork>) = SocialEntity(EntityJson.toBody(socials), ID)

    private companion object {
        const val ID = "social_networks"
    }
}
