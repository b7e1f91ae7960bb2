/*
 * Response for the additional content request, built from nested classes. One Result groups three
 * shelf ids with lists of products, videos, channels and ppv items. Each channel can point to its
 * current Event. All nested classes are non-static inner classes, so every instance is tied to an
 * enclosing response.
 */
package android.matchclub.ru.matchtv.rest.model.additional_content;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;

import java.util.ArrayList;

public class AdditionalContentResponse extends BaseResponse {

    public Result result;

    public AdditionalContentResponse() {
    }

    public class Result {
        public int video_shelf_id;
        public int channel_shelf_id;
        public int ppv_shelf_id;
        public ArrayList<ProductSubscribe> products;
        public ArrayList<Video> video;
        public ArrayList<Channel> channels;
        public ArrayList<Ppv> ppvs;
    }

    public class Video {
        public String id;
        public String title;
        public String rubric_name;
        public String image_url;
        public String pg;
        public String created_at;
        public long duration;
    }

    public class Channel {
        public int id;
        public String title;
        public boolean paid;
        public ArrayList<Integer> product_ids;
        public String image_url;
        public String logo_url;
        public Event event;

        /**
         * Starts false on every new channel, and nothing in this class sets it, so it stays false
         * until other code assigns it.
         */
        public boolean purchased = false;
    }

    public class Ppv {
        public int id;
        public String title;
        public String rubric_name;
        public int channel_id;
        public String image_url;
        public String pg;
        public String state;
        public boolean paid;
        public String dt_start;
        public String dt_finish;
        public ArrayList<Integer> product_ids;
        /**
         * Has the same false default as the channel flag and is likewise never set here.
         */
        public boolean purchased = false;
    }

    public class Event {
        public String title;
        public String pg;
        public String event_id;
        public String dt_start;
        public String dt_finish;
    }
}
