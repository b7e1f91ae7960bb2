/*
 * Forwards each long value to the holder's tickListener, which is read on every call.
 */
package app.payment

class LongValueLambda(private val holder: TickCallbacks) : (Long) -> Unit {

    override fun invoke(longValue: Long) {
        holder.tickListener.invoke(longValue)
    }
}
