/*
 * Describes one shelf entry with text, type strings, viewing_percent, view_sec, a nested Data
 * record and a list of products of type ProductsListResponse.Product.
 */
package android.matchclub.ru.matchtv.rest.model.shelves;

import android.matchclub.ru.matchtv.rest.model.Image;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;

import java.util.ArrayList;

public class ShelveData {

    public String text_data;
    public String type_shelf;
    public int viewing_percent;
    public Data data;
    public String id_shelve;
    public String type;
    public int view_sec;

    public ArrayList<ProductsListResponse.Product> products;

    /**
     * Data is a static nested class, so it can be built without a ShelveData; product_ids holds
     * boxed Integer values.
     */
    public static class Data {
        /**
         * purchased is set to false explicitly, which matches the boolean default.
         */
        public boolean purchased = false;
        public int id;
        public String title;
        public Image image;
        public Image logo;
        public Image background;
        public String pg;
        public String subtitle;
        public String state;
        public boolean is_paid;
        public String dt_start;
        public String dt_finish;
        public int duration;
        public String published_at;
        public boolean has_moments;
        public boolean has_multicam;
        public boolean has_audio;
        public boolean has_4k;
        public boolean has_stat;

        public ArrayList<Integer> product_ids;
    }
}
