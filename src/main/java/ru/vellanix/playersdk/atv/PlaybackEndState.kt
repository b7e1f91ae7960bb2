package ru.vellanix.playersdk.atv

/** Sets a value of player state if the player has finished playing a media.*/
public data object PlaybackEndState : PlayerState()
