/*
 * Row kinds for the interest list, each paired with its view type number.
 */
package com.zentafen.club.data.model

enum class InterestType(val viewType: Int) {
    TITLE(0),
    INTEREST(1),
    MORE(2)
}
