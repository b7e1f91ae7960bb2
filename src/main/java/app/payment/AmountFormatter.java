/*
 * Formats an amount given in hundredths as a string with a comma before the last two digits and a
 * space between groups of three whole digits. When there are three or more digits, a zero fraction
 * is dropped, so 100 gives "1".
 */
package app.payment;

import kotlin.text.StringsKt;

public final class AmountFormatter {

    /**
     * Examples: 12345 gives "123,45"; 1234500 gives "12 345" (a ",00" fraction is dropped); 45
     * gives "0,45"; 5 gives "0,05".
     */
    public static final String formatAmount(final long amount) {
        final String strAmount = String.valueOf(amount);
        final String formattedAmount;
        if (strAmount.length() == 2) {
            formattedAmount = "0,".concat(strAmount);
        } else if (strAmount.length() > 2) {
            String withSeparators = StringsKt.replaceRange (strAmount, strAmount.length() - 2, strAmount.length() - 2, ",").toString();
            int digitsSeen = 0;
            // Walks left from the last whole digit, so a space put in at i never moves the indices
            // still to visit. The i != 0 test stops a leading space, so 123456789 gives "1 234
            // 567,89".
            for (int i = withSeparators.length() - 4; -1 < i; i--) {
                if (digitsSeen++ != 0 && digitsSeen % 3 == 0 && i != 0) {
                    withSeparators = StringsKt.replaceRange(withSeparators, i, i, " ").toString();
                }
            }
            if (withSeparators.charAt(withSeparators.length() - 1) == '0' && withSeparators.charAt(withSeparators.length() - 2) == '0') {
                formattedAmount = StringsKt.removeRange (withSeparators, withSeparators.length() - 3, withSeparators.length()).toString();
            } else {
                formattedAmount = withSeparators;
            }
        } else {
            // A single character (0 to 9) gets "0,0" put in front, so 0 gives "0,00".
            formattedAmount = "0,0".concat(strAmount);
        }
        return formattedAmount;
    }
}
