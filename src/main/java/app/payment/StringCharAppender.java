package app.payment;

/**
 * Appends a string and a character to a builder.
 */
public final class StringCharAppender {

    /**
     * Appends the text and the character, then returns the builder's content.
     *
     * @param builder the builder to append to
     * @param text the text to append
     * @param any the character to append
     * @return the builder's content
     */
    public static String appendStringAndChar(StringBuilder builder, String text, char character) {
        // A null text appends "null". The builder's whole content is returned.
        builder.append(text);
        builder.append(character);
        return builder.toString();
    }

}
