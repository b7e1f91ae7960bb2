package android.matchclub.ru.matchtv.rest.model.billing;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.Offer;

/**
 * A purchase transaction of the backend: its state ("approved", "warning", "error"), what was
 * bought and, when it failed or was cancelled, why.
 */
public class Transaction {
    private int id;
    private String status;
    /** "ppv" for a single event, else a subscription. */
    private String product_type;
    private Offer offer;
    private int amount;
    private PPVInfo ppv_info;
    private CancelDetails cancel_details;
    private ErrorItem error;

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProduct_type() {
        return product_type;
    }

    public Offer getOffer() {
        return offer;
    }

    public int getAmount() {
        return amount;
    }

    public PPVInfo getPpv_info() {
        return ppv_info;
    }

    public CancelDetails getCancel_details() {
        return cancel_details;
    }

    public ErrorItem getError() {
        return error;
    }

    /** The pay-per-view event a purchase is for. */
    public static class PPVInfo {
        public int id;
        public String title;
    }

    /** Why a transaction was cancelled, as text for the user. */
    public static class CancelDetails {
        private String text;

        public String getText() {
            return text;
        }
    }
}
