/*
 * Callback for a new program starting and for URL changes; Empty ignores both calls and can serve
 * as a no-op default.
 */
package ru.welsavia.channelone.tv1player.epg

import ru.welsavia.channelone.tv1player.epg.model.Program

interface InternalEpgListener {

    fun newProgramStarted(program: Program)
    fun onTvisUrlChanged()

    object Empty : InternalEpgListener {

        override fun newProgramStarted(program: Program) {}
        override fun onTvisUrlChanged() {}
    }
}
