package nskobfuscated.model

import com.zentafen.club.data.model.Match
import com.zentafen.club.data.model.ProductItem
import com.zentafen.club.data.model.PurchaseInfo
import com.zentafen.club.data.model.subscription.Offer

// A broadcast's parts (ApiListPpv) as the backend sends them: the app's own models, read as they come.
typealias ApiImage = Image
typealias ApiMatch = Match
typealias ApiOfferItem = Offer
typealias ApiProduct = ProductItem
typealias ApiPurchaseInfo = PurchaseInfo
