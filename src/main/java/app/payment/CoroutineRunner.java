/*
 * Base for an action run with an input, a dispatcher and a flag. Two static helpers call execute:
 * one fills defaults from a bit mask, and the other forces the flag to true and turns any finished
 * result into Unit.
 */
package app.payment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public abstract class CoroutineRunner<Y> {
    public abstract Object execute(Y input, CoroutineDispatcher dispatcher, boolean z, Continuation<? super Unit> continuation);

    public static Object runWithDefaults(CoroutineRunner coroutineRunner, Object input, boolean z, Continuation continuation, int defaultsMask) {
        CoroutineDispatcher dispatcher = null;
        // Bit 2 picks the IO dispatcher, and otherwise null is passed on; bit 4 forces the flag to
        // true, so a mask of 6 does both.
        if ((defaultsMask & 2) != 0) {
            dispatcher = Dispatchers.getIO();
        }
        if ((defaultsMask & 4) != 0) {
            z = true;
        }
        return coroutineRunner.execute(input, dispatcher, z, continuation);
    }

    public static Object runOnDispatcher(CoroutineRunner runner, Object input, CoroutineDispatcher dispatcher, Continuation $completion) {
        Object result = runner.execute(input, dispatcher, true, $completion);
        // COROUTINE_SUSPENDED is passed through unchanged, so the caller suspends as well.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
