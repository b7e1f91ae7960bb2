/*
 * Collects an Availability flow with a new AudioButtonStateCollector that updates the fragment's
 * audio button.
 */
package ru.vellanix.playersdk.ui

import nskobfuscated.uk.Flow
import ru.vellanix.playersdk.policies.Availability

internal suspend inline fun Flow<Availability>.collectAudioButtonState(fragment: PlayerFragment): Unit = collect(AudioButtonStateCollector(fragment))
