/*
 * Audio track adding an optional label and language to its title.
 */
package ru.vellanix.playersdk.atv

class RegularAudioTrack(
    title: String,
    val label: String?,
    val language: String?,
) : AudioTrack(title)
