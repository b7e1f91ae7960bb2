/*
 * Callback interface that receives the Player passed to onPlayerReleased.
 */
package ru.vellanix.playersdk.atv

public interface OnPlayerReleaseListener {
    public fun onPlayerReleased(player: Player)

}
