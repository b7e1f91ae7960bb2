/*
 * Collects a Boolean flow, passing each value to the fragment's previous-control availability.
 */
package ru.vellanix.playersdk.ui

import nskobfuscated.uk.Flow

internal suspend inline fun Flow<Boolean>.collectPrevAvailability(fragment: PlayerFragment): Unit = collect(PrevAvailabilityCollector(fragment))
