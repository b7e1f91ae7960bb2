/*
 * Holds vendor, id, app and device details plus a TokenGid for an auth request; callers fill its
 * public fields directly.
 */
package android.matchclub.ru.matchtv.rest.model.gid;

import android.matchclub.ru.matchtv.rest.model.TokenGid;

public class AuthGidRequest {

    public String vendor;
    public String id;
    public int app_id;
    public String app_version;
    public String device_model;
    public TokenGid tokens;
}
