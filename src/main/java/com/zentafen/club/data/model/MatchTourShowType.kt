/*
 * Enumerates three display states: first, common and gone.
 */
package com.zentafen.club.data.model

enum class MatchTourShowType {
    FIRST,
    COMMON,
    GONE;
}
