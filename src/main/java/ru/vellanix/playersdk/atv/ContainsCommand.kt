/*
 * Maps each emitted player command set to whether it contains the given command constant, giving
 * one Boolean per set.
 */
package ru.vellanix.playersdk.atv

import com.google.android.exoplayer2.Player.Commands
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<Commands>.containsCommand(command: Int): Flow<Boolean> {
    return map { commands: Commands ->
        commands.contains(command)
    }
}
