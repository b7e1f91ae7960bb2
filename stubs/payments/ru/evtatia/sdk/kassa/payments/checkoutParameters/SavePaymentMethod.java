// Stand-in for the payment SDK's checkout parameter (outside code that can't be had).
package ru.evtatia.sdk.kassa.payments.checkoutParameters;

public enum SavePaymentMethod {
    ON, OFF
}
