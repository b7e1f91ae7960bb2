/*
 * Card networks a Card may be tagged with, including UNKNOWN.
 */
package com.zentafen.club.data.model.subscription

enum class CardType {
    MASTER_CARD, VISA, MIR, UNION_PAY, JCB, AMERICAN_EXPRESS, DINERS_CLUB, DISCOVER_CARD, INSTA_PAYMENT, INSTA_PAYMENT_TM, LASER, DANKORT, SOLO,SWITCH, UNKNOWN
}
