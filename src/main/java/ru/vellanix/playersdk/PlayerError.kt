/*
 * Wraps a cause, copying its message; a null cause leaves both null.
 */
package ru.vellanix.playersdk

class PlayerError(cause: Throwable?) : Throwable(cause?.message, cause)
