/*
 * Holds the fields of a video-start request as public fields set directly by callers, with no
 * accessors, defaults or logic.
 */
package android.matchclub.ru.matchtv.rest.model;

public class VideoStartRequest {
    public String action_name;
    public int n;
    public String app;
    public int mid;
    public int uid;
    public int site_owner_id;
    public String pid;
    public int playeri;
    public int curr_ts;
    public int media_id;
    public String player_version;
    public int flash_version;
    public int has_adblock;
    public String uuid;
    public int media_state_code;
}
