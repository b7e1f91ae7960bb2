package ru.welsavia.channelone.tv1player.entities

/** A text track of the stream. */
data class Subtitle(val id: String?, val language: String?, val label: String?)
