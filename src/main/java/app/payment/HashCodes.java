package app.payment;

public final class HashCodes {

    /**
     * Combines the key's hash code with the given hash using the multiplier 31.
     *
     * @param key
     * @param hash
     * @return
     */
    public static int hashOf(String key, int hash) {
        // Chain it like hash = hashOf(key, hash) for each key.
        return HashCombiner.combineHash(key, hash, 31);
    }
}
