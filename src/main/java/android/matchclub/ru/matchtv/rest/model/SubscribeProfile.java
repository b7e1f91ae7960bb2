package android.matchclub.ru.matchtv.rest.model;

import android.os.Parcel;

/**
 * A subscription of the user's profile: the channel it opens and when it expires.
 */
public class SubscribeProfile extends BaseObject {
    private Channel channel;
    private String expiredAt;

    public Channel getChannel() {
        return channel;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    @Override
    public int getObjectType() {
        return ObjectTypes.SUBSCRIBTION;
    }

    /**
     * Nothing is parcelled: the item only travels inside the lists.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
