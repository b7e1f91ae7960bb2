package app.payment;

/**
 * Wraps a value with a flag meant to mark it as already handled. The flag starts false and is
 * never set here.
 */
public final class ConsumableValue<T> {
    public boolean handled;
    public final T value;

    public ConsumableValue(final T value) {
        this.value = value;
    }
}
