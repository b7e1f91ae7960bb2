// Stand-in for the payment SDK's Checkout (outside code that can't be had): the calls the apps
// make, answered by CheckoutStandInActivity. It never pays: the card screen answers cancelled
// unless a test's own call (CheckoutStandInActivity.answerNext) says otherwise.
package ru.evtatia.sdk.kassa.payments;

import android.content.Context;
import android.content.Intent;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;

public final class Checkout {
    public static final int RESULT_ERROR = 1;
    public static final String EXTRA_ERROR_CODE = "ru.evtatia.sdk.kassa.payments.extra.ERROR_CODE";
    public static final String EXTRA_ERROR_DESCRIPTION = "ru.evtatia.sdk.kassa.payments.extra.ERROR_DESCRIPTION";
    public static final String EXTRA_ERROR_FAILING_URL = "ru.evtatia.sdk.kassa.payments.extra.ERROR_FAILING_URL";
    static final String EXTRA_TOKEN = "ru.evtatia.sdk.kassa.payments.extra.PAYMENT_TOKEN";
    static final String EXTRA_METHOD = "ru.evtatia.sdk.kassa.payments.extra.PAYMENT_METHOD_TYPE";
    static final String EXTRA_URL = "ru.evtatia.sdk.kassa.payments.extra.CONFIRMATION_URL";

    private Checkout() {
    }

    /** The card tokenization screen for the given payment. */
    public static Intent createTokenizeIntent(Context context, PaymentParameters parameters) {
        return new Intent(context, CheckoutStandInActivity.class)
                .putExtra(EXTRA_METHOD, PaymentMethodType.BANK_CARD.name());
    }

    /** The confirmation (3-D Secure) screen of a created payment. */
    public static Intent createConfirmationIntent(Context context, String confirmationUrl, PaymentMethodType type,
                                                  String clientApplicationKey, String shopId) {
        return new Intent(context, CheckoutStandInActivity.class)
                .putExtra(EXTRA_URL, confirmationUrl).putExtra(EXTRA_METHOD, type.name());
    }

    /** Reads the token that the tokenization screen returned with RESULT_OK. */
    public static TokenizationResult createTokenizationResult(Intent data) {
        String token = data.getStringExtra(EXTRA_TOKEN);
        if (token == null) {
            throw new IllegalArgumentException("no tokenization result in " + data);
        }
        String method = data.getStringExtra(EXTRA_METHOD);
        return new TokenizationResult(token, method == null ? PaymentMethodType.BANK_CARD : PaymentMethodType.valueOf(method));
    }
}
