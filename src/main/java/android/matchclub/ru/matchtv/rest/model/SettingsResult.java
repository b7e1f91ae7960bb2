/*
 * Response whose result holds one boolean flag and two strings as public fields, read directly
 * without accessors.
 */
package android.matchclub.ru.matchtv.rest.model;

public class SettingsResult extends  BaseResponse{

    public Result result;

    public class Result {
        public boolean valvoro_visible;
        public String yookassa_shop_id;
        public String webcaster_stats_url;
    }

}
