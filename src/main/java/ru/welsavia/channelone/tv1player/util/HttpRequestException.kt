package ru.welsavia.channelone.tv1player.util

/** A secondary API answered with an HTTP error code. */
class HttpRequestException(val code: Int) : Exception("HTTP error $code")
