package app.payment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Wraps a value with a flag that marks it as already handled, so an event that a flow keeps as its
 * last value reaches its handler once.
 */
public final class ConsumableValue<T> {
    public boolean handled;
    public final T value;

    public ConsumableValue(final T value) {
        this.value = value;
    }

    public T getContent() {
        return value;
    }

    /** Runs the action with the value the first time only. */
    public void handle(final Function1<? super T, Unit> action) {
        if (!handled) {
            handled = true;
            action.invoke(value);
        }
    }
}
