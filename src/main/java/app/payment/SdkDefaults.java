/*
 * Holds one mutable static int that starts at 1.
 */
package app.payment;

public final class SdkDefaults {

    public static int defaultValue = 1;
}
