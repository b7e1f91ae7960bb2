/*
 * Extends the list broadcast ListPpv, handing it every constructor argument in order and keeping
 * only the chat room id itself.
 */
package com.zentafen.club.data.model

import com.zentafen.club.data.model.subscription.Offer
import java.time.LocalDateTime

/** One broadcast (a pay-per-view event) with its chat room. */
class Ppv(
    id: Int,
    title: String?,
    subtitle: String?,
    channel: Channel?,
    dateStart: LocalDateTime?,
    dateFinish: LocalDateTime?,
    imageUrl: String?,
    free: Boolean,
    state: State,
    homeTeam: TeamInfo?,
    awayTeam: TeamInfo?,
    matchDate: LocalDateTime?,
    pgRating: String?,
    ppvMediaId: Int,
    products: List<ProductItem>,
    tournament: Tournament?,
    isRequiredAuth: Boolean?,
    offerItem: Offer?,
    purchaseInfo: PurchaseInfo?,
    val chatRoomId: String?,
) : ListPpv(
    id, title, subtitle, channel, dateStart, dateFinish, imageUrl, free, state, homeTeam, awayTeam, matchDate,
    pgRating, ppvMediaId, products, tournament, isRequiredAuth, offerItem, purchaseInfo,
) {
    /**
     * Constructor parameters aren't visible in a getter, so free here is the member Ppv gets from
     * ListPpv.
     */
    val isFree: Boolean get() = free
}
