/*
 * Four public mutable flags, all false until a caller sets them.
 */
package app.payment;

public final class PaymentFlags {
    public boolean isBnplAvailable;
    public boolean isInitialized;
    public boolean isSelected;
    public boolean isBnplConfirmed;


}
