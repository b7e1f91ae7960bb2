package ru.valvoro.tvis.interfaces

/**
 * What the overlay SDK tells the player: a request to the overlay server, an overlay shown,
 * ended, expanded, or an error on the way.
 */
interface TvisEventsListener {
    fun interactiveRequest()
    fun interactiveStart()
    fun interactiveEnd()
    fun interactiveExpanded()
    fun interactiveError(error: Throwable)
}
