/*
 * A callable that forwards to the owner's completionListener, which is read afresh on every call.
 */
package app.payment

class OnFinishAction(private val owner: TickCallbacks) : () -> Unit {
  override fun invoke() {
    owner.completionListener.invoke()
  }
}
