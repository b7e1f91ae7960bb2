/*
 * Forwards each emitted age restriction to the fragment's player controls, and a null restriction
 * reaches setAgeRestriction as null.
 */
package ru.vellanix.playersdk.ui

import nskobfuscated.media.AgeRestriction
import nskobfuscated.uk.b

internal class AgeRestrictionCollector(
    private val fragment: PlayerFragment
) : b<AgeRestriction?> {
    override suspend fun emit(ageRestriction: AgeRestriction?) {
        fragment.bindingFor.controls.setAgeRestriction(ageRestriction?.age())
    }
}
