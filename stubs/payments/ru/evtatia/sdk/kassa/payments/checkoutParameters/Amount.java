// Stand-in for the payment SDK's checkout parameter (outside code that can't be had).
package ru.evtatia.sdk.kassa.payments.checkoutParameters;

import java.math.BigDecimal;
import java.util.Currency;

public final class Amount {
    public final BigDecimal value;
    public final Currency currency;

    public Amount(BigDecimal value, Currency currency) {
        this.value = value;
        this.currency = currency;
    }
}
