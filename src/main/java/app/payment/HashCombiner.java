/*
 * Adds the key's hashCode to hash, then multiplies: (3 + 4) * 31 = 217. Int overflow wraps, and a
 * null key throws.
 */
package app.payment;

public final class HashCombiner {

    public static int combineHash(String key, int hash, int multipier) {
        return (key.hashCode() + hash) * multipier;
    }
}
