/*
 * Bundles app, receipt, offer and event values for a purchase request behind plain getters and
 * setters; app and event are 0, and receipt and offer null, until set.
 */
package android.matchclub.ru.matchtv.rest.model.ppv;

public class PurchasePPVRequest {

    private int app;
    private String receipt;
    private String offer;
    private int event;

    public int getApp() {
        return app;
    }

    public void setApp(int app) {
        this.app = app;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }
}
