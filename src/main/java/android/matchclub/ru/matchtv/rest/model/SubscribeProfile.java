package android.matchclub.ru.matchtv.rest.model;

/**
 * A subscription of the user's profile: the channel it opens and when it expires.
 */
public class SubscribeProfile {
    private Channel channel;
    private String expiredAt;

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
