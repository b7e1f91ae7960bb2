package ru.welsavia.channelone.tv1player.api.entries

/** The orbit's "extras" object: kept as given, nothing in the player reads it. */
class ExtrasApiModel
