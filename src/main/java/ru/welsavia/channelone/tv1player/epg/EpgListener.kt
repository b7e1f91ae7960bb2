package ru.welsavia.channelone.tv1player.epg

import ru.welsavia.channelone.tv1player.epg.model.ClientProgram

/** Told by the player when a new programme goes on air. */
fun interface EpgListener {
    fun newProgramStarted(program: ClientProgram)
}
