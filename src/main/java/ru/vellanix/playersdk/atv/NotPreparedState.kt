package ru.vellanix.playersdk.atv

/** Sets a value of player state if the player has not received any media.*/
public data object NotPreparedState : PlayerState()
