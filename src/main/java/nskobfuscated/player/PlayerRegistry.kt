package nskobfuscated.player

import android.content.Context
import java.util.UUID
import ru.vellanix.playersdk.Player

/**
 * Makes the phone SDK's players and finds them by id, until they are released.
 */
object PlayerRegistry {

    private val players = ArrayList<Player>()

    /** A new player under an id of its own. */
    fun createPlayer(context: Context): Player = synchronized(players) {
        Player(context.applicationContext, UUID.randomUUID().toString()).also { players.add(it) }
    }

    fun findPlayer(playerId: String): Player? = synchronized(players) { players.firstOrNull { it.playerId == playerId } }

    internal fun remove(player: Player) = synchronized(players) { players.remove(player) }
}
