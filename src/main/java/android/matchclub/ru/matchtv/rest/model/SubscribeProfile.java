package android.matchclub.ru.matchtv.rest.model;

import android.os.Parcel;

/**
 * A subscription of the user's profile: the channel it opens and when it expires.
 */
public class SubscribeProfile extends BaseObject {
    private Channel channel;
    private String expiredAt;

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

    public Channel getChannel() {
        return channel;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    /** Whether the card of this item has the focus (set by the card presenters, never parsed). */
    private transient boolean checked;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
