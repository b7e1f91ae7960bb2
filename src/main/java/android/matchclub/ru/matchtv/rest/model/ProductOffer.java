package android.matchclub.ru.matchtv.rest.model;

/**
 * A product with its offers.
 */
public class ProductOffer {
}
