/*
 * Exposes two Kotlin callbacks, one taking a Long for each tick and one taking nothing for
 * completion.
 */
package app.payment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface TickCallbacks {
   Function1<Long, Unit> getTickListener();

   Function0<Unit> getCompletionListener();
}
