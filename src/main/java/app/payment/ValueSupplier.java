package app.payment;

/**
 * Gets a value.
 *
 */
public interface ValueSupplier<T> {

    /**
     * Gets the value.
     *
     */
    T getValue();
}
