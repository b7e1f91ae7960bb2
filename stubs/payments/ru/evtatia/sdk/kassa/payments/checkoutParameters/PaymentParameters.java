// Stand-in for the payment SDK's checkout parameters (outside code that can't be had): the
// payment the card screen is opened for, in the order the apps pass it.
package ru.evtatia.sdk.kassa.payments.checkoutParameters;

import java.util.Set;

/**
 * Stores the twelve constructor arguments as public fields without any check; the set of payment
 * method types is kept as passed, not copied.
 */
public final class PaymentParameters {
    public final Amount amount;
    public final String title;
    public final String subtitle;
    public final String clientApplicationKey;
    public final String shopId;
    public final SavePaymentMethod savePaymentMethod;
    public final Set<PaymentMethodType> paymentMethodTypes;
    public final String gatewayId;
    public final String customReturnUrl;
    public final String userPhoneNumber;
    public final GooglePayParameters googlePayParameters;
    public final String customerId;

    public PaymentParameters(Amount amount, String title, String subtitle, String clientApplicationKey, String shopId,
                             SavePaymentMethod savePaymentMethod, Set<PaymentMethodType> paymentMethodTypes,
                             String gatewayId, String customReturnUrl, String userPhoneNumber,
                             GooglePayParameters googlePayParameters, String customerId) {
        this.amount = amount;
        this.title = title;
        this.subtitle = subtitle;
        this.clientApplicationKey = clientApplicationKey;
        this.shopId = shopId;
        this.savePaymentMethod = savePaymentMethod;
        this.paymentMethodTypes = paymentMethodTypes;
        this.gatewayId = gatewayId;
        this.customReturnUrl = customReturnUrl;
        this.userPhoneNumber = userPhoneNumber;
        this.googlePayParameters = googlePayParameters;
        this.customerId = customerId;
    }
}
