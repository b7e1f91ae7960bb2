/*
 * Holds a purchase's integer app value, receipt string and offer string as private fields with
 * plain getters and setters and no other logic.
 */
package android.matchclub.ru.matchtv.rest.model;

public class PurchaseRequest{

    private int app;
    private String receipt;
    private String offer;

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

}
