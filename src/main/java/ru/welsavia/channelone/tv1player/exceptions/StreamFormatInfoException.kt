package ru.welsavia.channelone.tv1player.exceptions

import ru.welsavia.channelone.tv1player.player.model.ErrorId

/** The streams API gave no usable stream list. */
class StreamFormatInfoException(val errorId: ErrorId, message: String) : Exception(message)
