/*
 * Parcelable tournament record whose parent is itself a Tournament, so parcels and equality checks
 * recurse through the parent chain.
 */
package com.zentafen.club.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Tournament(
	val id: Int,
	val name: String,
	val alias: String,
	val logo: String,
	val lightLogo: String?,
	val background: String?,
	val kind: TournamentKind,
	val free: Boolean,
	val product: Int?,
	var sport: Sport?,
	val parentTournament: Tournament?,
	val currentTour: String?,
	val counter: String?,
	val interestId: Int?,
	val country: Country?,
	var isFavorite: Boolean?,
	val promoVideoId: String?,
): Parcelable, Similarable<Tournament> {
	override fun areItemsTheSame(other: Tournament): Boolean = other.id == this.id

	/**
	 * Equality includes the mutable sport and isFavorite fields, so changing either alters this
	 * result.
	 */
	override fun areContentsTheSame(other: Tournament): Boolean = other == this
}
