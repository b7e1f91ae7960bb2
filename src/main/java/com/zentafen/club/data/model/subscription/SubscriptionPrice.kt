/*
 * Holds one PriceRange each for apple, google and yookassa; @Parcelize generates the Parcelable
 * code.
 */
package com.zentafen.club.data.model.subscription

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubscriptionPrice(
    val apple: PriceRange,
    val google: PriceRange,
    val yookassa: PriceRange
): Parcelable
