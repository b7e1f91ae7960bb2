/*
 * Both public methods go through one private builder, which accepts ApiPpv where ApiListPpv is
 * expected and always creates a Ppv. The list form gets no chat room; the full form passes its own
 * chatRoomId.
 */
package nskobfuscated.mapper

import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.Ppv
import com.zentafen.club.data.remote.model.ApiListPpv
import com.zentafen.club.data.remote.model.ApiPpv
import nskobfuscated.extensions.orDefault

/** Broadcasts from the backend's form to the app's; a missing state reads as announced. */
class PpvMapper {
    fun map(api: ApiListPpv): ListPpv = mapPpv(api, null)

    fun mapPpv(api: ApiPpv): Ppv = mapPpv(api, api.chatRoomId)

    /**
     * The state is matched by enum name: the ApiState constant's name is looked up in
     * ListPpv.State, so both enums need the same names; a null state becomes ANNOUNCE before the
     * lookup. With no match, the home team, away team, date and tournament stay null.
     */
    private fun mapPpv(api: ApiListPpv, chatRoomId: String?) = Ppv(
        id = api.id.orDefault(),
        title = api.title,
        subtitle = api.subtitle,
        channel = api.channel,
        dateStart = api.startTime,
        dateFinish = api.finishTime,
        imageUrl = api.image?.url,
        free = api.free.orDefault(),
        state = ListPpv.State.valueOf((api.state ?: ApiListPpv.ApiState.ANNOUNCE).name),
        homeTeam = api.match?.homeTeam,
        awayTeam = api.match?.awayTeam,
        matchDate = api.match?.date,
        pgRating = api.pg,
        ppvMediaId = api.ppvMediaId.orDefault(),
        products = api.products.orEmpty(),
        tournament = api.match?.tournament,
        isRequiredAuth = api.requiresAuth,
        offerItem = api.offerItem,
        purchaseInfo = api.purchaseInfo,
        chatRoomId = chatRoomId,
    )
}
