/*
 * Mirrors each emitted age restriction onto the fragment's player controls, mapping the SDK enum
 * to the controls' enum value of the same name.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow
import ru.vellanix.playersdk.atv.AgeRestriction
import ru.vellanix.playersdk.atv.widget.playercontrols.PlayerControls

internal suspend fun Flow<AgeRestriction?>.collectAgeRestriction(fragment: PlayerFragment) {
    collect { restriction ->
        fragment.ui.playerControls.ageRestriction = when (restriction) {
            // A null emission clears any restriction previously shown on the controls.
            null -> null
            AgeRestriction.AGE_0 -> PlayerControls.AgeRestriction.AGE_0
            AgeRestriction.AGE_6 -> PlayerControls.AgeRestriction.AGE_6
            AgeRestriction.AGE_12 -> PlayerControls.AgeRestriction.AGE_12
            AgeRestriction.AGE_16 -> PlayerControls.AgeRestriction.AGE_16
            AgeRestriction.AGE_18 -> PlayerControls.AgeRestriction.AGE_18
        }
    }
}
