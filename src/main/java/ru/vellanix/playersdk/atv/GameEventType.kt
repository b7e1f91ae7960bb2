/*
 * Lists the kinds of game event a GameEvent can carry.
 */
package ru.vellanix.playersdk.atv

public enum class GameEventType {
    GOAL,
    OWN_GOAL,
    PENALTY_GOAL,
    YELLOW_CARD,
    SECOND_YELLOW_CARD,
    RED_CARD,
    SUBSTITUTION
}
