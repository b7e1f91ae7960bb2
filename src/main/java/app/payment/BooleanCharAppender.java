package app.payment;

/**
 * Appends a boolean and a character to a builder.
 */
public final class BooleanCharAppender {

    /**
     * Appends the flag and the character, then returns the builder's content.
     *
     * @param builder the builder to append to
     * @param flag the boolean to append
     * @param any the character to append
     * @return the builder's content
     */
    public static String appendBooleanAndChar(StringBuilder builder, boolean flag, char any) {
        // Appends "true" or "false". The builder is changed in place and its full content is
        // returned, not just the new part.
        builder.append(flag);
        builder.append(any);
        return builder.toString();
    }
}
