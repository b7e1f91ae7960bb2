/*
 * Thrown for a failed teleport request, built from either a message or a cause.
 */
package com.dorsaren.core

class TeleportRequestException : Exception {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
