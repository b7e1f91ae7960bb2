package android.matchclub.ru.matchtv.rest.model.billing;

/**
 * Передаваемая информация в шине по транзакции
 */
public class BusTransaction {
    /**
     * Состояние транзакции
     */
    public int state;
    /**
     * Транзакция
     */
    public Transaction transaction;

    /**
     * Конструктор
     *
     * @param state       - состояние транзакции
     * @param transaction - транзакция
     */
    public BusTransaction(int state, Transaction transaction) {
        // The state code is stored as given; its meaning is defined by whoever posts to the bus.
        this.state = state;
        this.transaction = transaction;
    }
}
