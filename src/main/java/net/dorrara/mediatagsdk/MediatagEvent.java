package net.dorrara.mediatagsdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class MediatagEvent {
    /**
     * Defaults to 0, so idc is always emitted unless a negative value is set.
     */
    int contactId = 0;
    ContactTypes contactType;
    ViewTypes viewType;
    String localContactId;
    long firstTimestamp;
    int version;
    String media;
    String url;

    /**
     * Main constructor to be used to initialize MediatagEvent object
     *
     * @param contactType contact type of the event
     */
    public MediatagEvent(ContactTypes contactType) {
        this.contactType = contactType;
        viewType = null;
        localContactId = null;
        // Zero passes the >= 0 check, so fts=0 and ver=0 are emitted by default.
        firstTimestamp = 0;
        version = 0;
        media = null;
        url = null;
    }

    /**
     * Negative numeric fields are omitted; enums are sent as ordinals, so reordering the enum
     * constants changes the values on the wire.
     */
    String toQueryString() {
        return "&type=" + contactType.ordinal()
                + (contactId >= 0 ? ("&idc=" + contactId) : "")
                + (localContactId != null ? ("&idlc=" + localContactId) : "")
                + (viewType != null ? ("&view=" + viewType.ordinal()) : "")
                + (firstTimestamp >= 0 ? ("&fts=" + firstTimestamp) : "")
                + (version >= 0 ? ("&ver=" + version) : "")
                + (url != null ? ("&urlc=" + url) : "")
                + (media != null ? ("&media=" + media) : "");
    }

    /**
     * Sets first timestamp of the content
     *
     * @param value timestamp value
     */
    public void setFirstTimestamp(long value) {
        firstTimestamp = value;
    }

    /**
     * Sets internal contact ID of provided content
     *
     * @param value correct contact ID
     */
    public void setContactId(int value) {
        contactId = value;
    }

    /**
     * Sets Broadcaster contact ID of provided content
     *
     * @param value correct contact ID
     */
    public void setLocalContactId(String value) {
        try {
            localContactId = value != null ? URLEncoder.encode(value, StandardCharsets.UTF_8.name()) : null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            localContactId = null;
        }
    }

    /**
     * Sets content location; the value is URL-encoded
     *
     * @param value valid location
     */
    public void setMedia(String value) {
        try {
            // A null value leaves media null, so
            // the parameter is omitted.
            media = value != null ? URLEncoder.encode(value, StandardCharsets.UTF_8.name()) : null;
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            media = null;
        }
    }

    /**
     * Sets version number
     *
     * @param value version number
     */
    public void setVersion(int value) {
        version = value;
    }

    /**
     * Sets View type - see {@link ViewTypes}
     *
     * @param type view type of the event
     */
    public void setViewType(ViewTypes type) {
        viewType = type;
    }

    /**
     * Order is part of the protocol: STOP=0, START=1, HEARTBEAT=2, PAUSE=3.
     */
    public enum ViewTypes {
        STOP,
        START,
        HEARTBEAT,
        PAUSE
    }

    /**
     * Ordinals are sent as type, with UNDEFINED=0; new values must only be appended at the end.
     */
    public enum ContactTypes {
        UNDEFINED,
        LIVE,
        VOD,
        CATCH_UP,
        TEXT,
        POST_SOCIAL_NETWORK,
        LIVE_AUDIO,
        AUDIO_ON_DEMAND
    }
}
