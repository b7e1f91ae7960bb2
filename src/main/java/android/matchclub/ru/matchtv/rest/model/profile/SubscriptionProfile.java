package android.matchclub.ru.matchtv.rest.model.profile;

import android.matchclub.ru.matchtv.rest.model.Offer;

/**
 * The user's current subscription to a product: the offer paid, when it was made and when it
 * ends, and whether it renews.
 */
public class SubscriptionProfile {
    public Offer offer;
    public String created_at;
    public String expired_at;
    public boolean is_recurring;

    public Offer getOffer() {
        return offer;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getExpired_at() {
        return expired_at;
    }

    public boolean isIs_recurring() {
        return is_recurring;
    }
}
