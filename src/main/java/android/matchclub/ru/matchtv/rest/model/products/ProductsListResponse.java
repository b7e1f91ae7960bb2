/*
 * Response listing Product entries, each with images, a list of Offer prices, the current
 * SubscriptionProfile, a max_date and a set of show_ boolean flags. Product extends BaseObject and
 * is a non-static inner class, so each instance keeps a reference to an enclosing response. Offer
 * is static and can be built on its own through its id constructor.
 */
package android.matchclub.ru.matchtv.rest.model.products;

import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.BaseResponse;
import android.matchclub.ru.matchtv.rest.model.Image;
import android.matchclub.ru.matchtv.rest.model.profile.SubscriptionProfile;
import android.os.Parcel;

import java.util.ArrayList;

public class ProductsListResponse extends BaseResponse {
    public ArrayList<Product> result;

    public class Product extends BaseObject {
        public int id;
        public String name;
        public String composition_subscription;
        public String description;
        public Image background;
        public Image logo;
        public Image logo_badge;
        public ArrayList<Offer> offers;
        /**
         * type is initialized to 0, which is the same as the int default.
         */
        public int type = 0;
        public String promo_text;
        public SubscriptionProfile current_subscription;
        public long max_date;
        public boolean show_channels;
        public boolean show_options;
        public boolean show_advantages;
        public boolean show_sport_events;
        public boolean show_site_button;
        public boolean show_ppv;

        @Override
        public int getObjectType() {
            // Returns the fixed code 0, the same as Init, and does not read the type field.
            return 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {

        }

        /** Whether the card of this item has the focus (set by the card presenters, never parsed). */
        private transient boolean checked;

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public static class Offer {
        public String store;
        public int amount;
        public int discount_amount;
        public int amount_year;
        public int amount_month;
        public int id;
        public String kind;
        public String name;
        public String period;
        public String period_kind;
        public int discount;
        public String purchasable_state;
        public String reason;
        public String short_name;

        /**
         * This is the only constructor, so an Offer cannot be created without an id; every other
         * field keeps its default of 0 or null.
         */
        public Offer(int id) {
            this.id = id;
        }
    }
}
