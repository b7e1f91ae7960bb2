package android.matchclub.ru.matchtv.rest.model.yookassa;

/**
 * Finishes a card or SBP payment transaction.
 */
public class YookassaFinishRequest {
    public int transaction;
}
