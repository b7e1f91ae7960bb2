package android.matchclub.ru.matchtv.rest.model;

/**
 * Envelope fields every API answer carries beside its result: the error (null on success), the
 * paging of a list, the server's time and the user's counters.
 */
public class BaseResponse {
    private ErrorItem error;
    private int count;
    private int offset;
    private int limit;
    private String server_time;
    private User user;

    public ErrorItem getError() {
        return error;
    }

    public void setError(ErrorItem error) {
        this.error = error;
    }

    public int getCount() {
        return count;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    public String getServer_time() {
        return server_time;
    }

    public User getUser() {
        return user;
    }

    /** The user's counters that change with the answer. */
    public static class User {
        private int notification_count;

        public int getNotification_count() {
            return notification_count;
        }
    }
}
