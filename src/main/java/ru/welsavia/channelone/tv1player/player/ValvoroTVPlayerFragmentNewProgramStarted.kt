/*
 * Invoking it shows the program title on the live-stream panel, then passes the client form of the
 * program to the EPG listener.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.epg.model.Program

internal class ValvoroTVPlayerFragmentNewProgramStarted(
    private val fragment: ValvoroTVPlayerFragment,
    private val program: Program
) {
    operator fun invoke() {
        fragment.liveStreamVideoPanel.setProgramTitle(program.title)
        fragment.epgListener.newProgramStarted(program.toClientProgram())
    }
}
