package android.matchclub.ru.matchtv.rest.model.billing;

/**
 * Completes a store purchase that the server has not finished yet.
 */
public class TransactionUnfinishRequest {
    private String transaction;

    public TransactionUnfinishRequest(String transaction) {
        this.transaction = transaction;
    }
}
