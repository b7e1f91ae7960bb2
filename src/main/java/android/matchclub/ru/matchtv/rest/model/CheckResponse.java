/*
 * Response that adds plain check fields to BaseResponse: a result flag, a URL, an allow flag, a
 * demo number, an expiry string, a media id, an OnAirSchedule event and a pg string. The class has
 * no logic; Gson fills the private fields by their names. CheckResult repeats these same fields
 * and adds more.
 */
package android.matchclub.ru.matchtv.rest.model;

public class CheckResponse extends BaseResponse {

    private boolean result;
    private String url;
    /**
     * Held as a long, unlike the int media_id.
     */
    private long demo;
    private boolean allow;

    /**
     * The expiry is kept as the raw string from JSON; nothing here parses it.
     */
    private String expired_at;
    private int media_id;
    private OnAirSchedule event;

    private String pg;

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
}
