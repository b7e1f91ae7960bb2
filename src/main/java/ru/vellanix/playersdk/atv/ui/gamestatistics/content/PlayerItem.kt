/*
 * A player row wrapping a GamePlayer; ItemFactory uses the player's name as its id.
 */
package ru.vellanix.playersdk.atv.ui.gamestatistics.content

import ru.vellanix.playersdk.atv.GamePlayer

data class PlayerItem(
    override val id: String,
    val data: GamePlayer
) : GameItem(id, GameItem.TYPE_PLAYER_ITEM)
