/*
 * Request body for finishing a transaction on the server. The constructor sets the receipt, the
 * transaction number and originalId, and a setter exists for each of them.
 */
package android.matchclub.ru.matchtv.rest.model.billing;

/**
 * Параметры для завеошения транзакции на сервере
 */
public class TransactionFinishRequest {

    private String receipt;
    /**
     * The transaction is held as an int, while receipt and originalId are strings.
     */
    private int transaction;
    private String originalId;

    public TransactionFinishRequest(String receipt, int transaction, String originalId) {
        this.receipt = receipt;
        this.transaction = transaction;
        this.originalId = originalId;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public int getTransaction() {
        return transaction;
    }

    public void setTransaction(int transaction) {
        this.transaction = transaction;
    }

    public String getOriginalId() {
        return originalId;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }


}
