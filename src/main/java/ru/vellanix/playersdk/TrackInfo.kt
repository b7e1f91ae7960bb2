package ru.vellanix.playersdk

import nskobfuscated.tracks.TrackOption
import ru.vellanix.playersdk.policies.Availability

/**
 * A track option with the availability the policy gave it; null until the policy is asked.
 */
internal class TrackInfo(val option: TrackOption, var availability: Availability?)
