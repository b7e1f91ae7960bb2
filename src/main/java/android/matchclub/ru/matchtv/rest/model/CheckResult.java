/*
 * Result of a check, extending BaseResponse. It has the same scalar fields as CheckResponse, plus
 * the channel, audio tracks, extra videos, player restrictions, video platform and counter
 * settings, which Gson fills by field name. The nested types are plain holders of raw JSON values.
 * They are non-static inner classes, so creating one in Java code needs an enclosing CheckResult
 * instance.
 */
package android.matchclub.ru.matchtv.rest.model;

import java.util.ArrayList;

public class CheckResult extends BaseResponse {
    private boolean result;
    private String url;
    private long demo;
    private boolean allow;
    private String expired_at;
    private int media_id;
    private OnAirSchedule event;
    private String pg;
    public boolean purchased;
    public Channel channel;
    public ArrayList<AudioTracks> with_audio_tracks;
    public ArrayList<ExtraVideos> extra_videos;
    public ArrayList<QualitiesRestrictions> player_qualities_restrictions;
    public ArrayList<FeaturesRestrictions> player_features_restrictions;
    public VideoPlatform video_platform;
    /**
     * Private with accessors, unlike the public list fields above.
     */
    private CountersSettings counters_settings;

    /**
     * One configured player event kept as raw values. Nothing in this class fills url_template or
     * acts on start, count, delay, method or body.
     */
    public class PlayerEvents {
        public String name;
        public String url_template;
        public int start;
        public int count;
        public int delay;
        public String method;
        public String body;
    }

    public class CountersSettings {
        public ArrayList<PlayerEvents> player_events;
    }

    /**
     * An extra video item, with its start and finish times as raw strings and its own list of
     * audio tracks.
     */
    public class ExtraVideos {
        public int extra_event_id;
        public String url;
        public String title;
        public String event_name;
        public String thumbnail_url;
        public String start_at;
        public String finish_at;
        public ArrayList<AudioTracks> audio_tracks;
    }

    /**
     * Shared by with_audio_tracks and by each ExtraVideos entry.
     */
    public class AudioTracks {
        public String title;
        public String slug;
        public String url;
    }

    /**
     * Names a player feature together with the products tied to it.
     */
    public class FeaturesRestrictions {
        public String name;
        public ArrayList<Products> products;
    }

    /**
     * Describes one quality option. total_bitrate is an int and resolution is a raw string.
     */
    public class QualitiesRestrictions {
        public String resolution;
        public String purpose;
        public String name;
        public int total_bitrate;
        public ArrayList<Products> products;
    }

    /**
     * Product entry shared by both restriction lists.
     */
    public class Products {
        public int id;
        public String type;
        public String name;
        public Image icon;
    }

    public class VideoPlatform {
        public String name;
        public String id;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getDemo() {
        return demo;
    }

    public void setDemo(long demo) {
        this.demo = demo;
    }

    public boolean isAllow() {
        return allow;
    }

    public void setAllow(boolean allow) {
        this.allow = allow;
    }

    public String getExpired_at() {
        return expired_at;
    }

    public void setExpired_at(String expired_at) {
        this.expired_at = expired_at;
    }

    public int getMedia_id() {
        return media_id;
    }

    public void setMedia_id(int media_id) {
        this.media_id = media_id;
    }

    public OnAirSchedule getEvent() {
        return event;
    }

    public void setEvent(OnAirSchedule event) {
        this.event = event;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public CountersSettings getCounters_settings() {
        return counters_settings;
    }

    public void setCounters_settings(CountersSettings counters_settings) {
        this.counters_settings = counters_settings;
    }
}
