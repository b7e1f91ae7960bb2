package nskobfuscated.listeners

/** Told when a player of a team's list is tapped. */
interface PlayerSelectListener {
    fun onPlayerClick(id: String)
}
