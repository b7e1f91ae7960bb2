/*
 * Declares a single callback with no arguments and no result that signals completion.
 */
package app.payment;

public interface VoidCallback {
    void notifyDone();
}
