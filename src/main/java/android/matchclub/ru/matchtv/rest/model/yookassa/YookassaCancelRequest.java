package android.matchclub.ru.matchtv.rest.model.yookassa;

/**
 * Cancels the payment or the renewal of a product.
 */
public class YookassaCancelRequest {
    public long product;
}
