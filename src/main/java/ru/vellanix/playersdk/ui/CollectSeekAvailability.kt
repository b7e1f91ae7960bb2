/*
 * Collects a Boolean flow, passing each value to the fragment's seek availability.
 */
package ru.vellanix.playersdk.ui

import nskobfuscated.uk.Flow

internal suspend inline fun Flow<Boolean>.collectSeekAvailability(fragment: PlayerFragment): Unit = collect(SeekAvailabilityCollector(fragment))
