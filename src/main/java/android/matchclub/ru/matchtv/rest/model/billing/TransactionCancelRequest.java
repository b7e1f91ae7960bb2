/*
 * Request body whose two fields are set once in the constructor and have no getters or setters.
 */
package android.matchclub.ru.matchtv.rest.model.billing;

/**
 * Cancels a transaction, with the reason.
 */
public class TransactionCancelRequest {
    private int transaction;
    private String reason;

    public TransactionCancelRequest(int transaction, String reason) {
        this.transaction = transaction;
        this.reason = reason;
    }
}
