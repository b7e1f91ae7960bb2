package android.matchclub.ru.matchtv.rest.model.billing;

/**
 * Модель запроса для инициализации транзакции
 */
public class TransactionInitRequest {

    /**
     * id оффера
     */
    private int offer;
    /**
     * id эвента
     */
    private Integer scheduleEvent;

    /**
     * Конструктор
     *
     * @param offer         - id оффера
     * @param scheduleEvent - id эвента
     */
    public TransactionInitRequest(int offer, Integer scheduleEvent) {
        // scheduleEvent is an Integer so it can be null when the purchase is not tied to a
        // specific event.
        this.offer = offer;
        this.scheduleEvent = scheduleEvent;
    }

    public int getOffer() {
        return offer;
    }

    public void setOffer(int offer) {
        this.offer = offer;
    }

    public Integer getScheduleEvent() {
        return scheduleEvent;
    }

    public void setScheduleEvent(Integer scheduleEvent) {
        this.scheduleEvent = scheduleEvent;
    }
}
