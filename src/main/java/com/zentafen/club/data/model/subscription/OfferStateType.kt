/*
 * Lists the states an offer can be displayed in. OfferState parcels this enum by its name.
 */
package com.zentafen.club.data.model.subscription

enum class OfferStateType {
    PURCHASED,
    MONTH_PERIOD_WITHOUT_ACCENT,
    YEAR_PERIOD,
    MONTH_PERIOD_UPGRADE,
    YEAR_PERIOD_UPGRADE,
    MONTH_PERIOD_FREE,
    YEAR_PERIOD_FREE,
    DISABLE,
    UNKNOWN
}
