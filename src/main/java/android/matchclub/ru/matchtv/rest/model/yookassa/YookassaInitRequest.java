package android.matchclub.ru.matchtv.rest.model.yookassa;

/**
 * Starts a payment for an offer, optionally of one pay-per-view event, by card token or by SBP.
 */
public class YookassaInitRequest {
    public String offer;
    public String ppv;
    public String paymentToken;
    public String paymentType;
}
