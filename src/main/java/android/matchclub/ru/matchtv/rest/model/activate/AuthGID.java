/*
 * Plain field container for a GID-protocol authentication request on TV, where every field is a
 * public string set directly with no accessors.
 */
package android.matchclub.ru.matchtv.rest.model.activate;

/**
 * Класс аутенфикации по протоколу GID для ТВ
 */
public class AuthGID {
    public String device_id;
    public String grant_type;
    public String client_id;
    public String cid;
    public String phone;
    public String code_verifier;
    public String otp;
    public String otp_sid;
    public String app_id;
    public String scope;
    public String v;

}
