/*
 * Throwable for player failures, built from a message, a cause, or both.
 */
package ru.vellanix.playersdk.atv

public class PlayerError : Throwable {
    public constructor(message: String?, cause: Throwable?) : super(message, cause)

    /**
     * The message is copied from the cause and is null when the cause is null.
     */
    public constructor(cause: Throwable?) : super(cause?.message, cause)

    public constructor(message: String?) : super(message)
}
