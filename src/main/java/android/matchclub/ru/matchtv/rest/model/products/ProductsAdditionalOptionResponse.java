/*
 * Response listing AdditionalOption entries, each with a name, id, description, background and
 * logo images, plus lists of Option, Chnl and SportEvent items. All four nested types are
 * non-static inner classes of the response, and Option, Chnl and SportEvent each carry their own
 * is_active flag.
 */
package android.matchclub.ru.matchtv.rest.model.products;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;
import android.matchclub.ru.matchtv.rest.model.Image;

import java.util.ArrayList;

public class ProductsAdditionalOptionResponse extends BaseResponse {
    public ArrayList<AdditionalOption> result;

    public class AdditionalOption {
        public String description;
        public Image background;
        public Image logo;
        public ArrayList<Option> options;
        public ArrayList<Chnl> channels;
        public ArrayList<SportEvent> sport_events;
        public String name;
        public int id;
    }

    public class Option {
        public String description;
        public Image icon;
        public String name;
        public boolean is_active;
    }

    public class Chnl {
        public String description;
        public Image logo;
        public Image logo_app;
        public String title;
        public boolean is_active;
        public int id;
    }

    public class SportEvent {
        public String description;
        public boolean is_active;
        public Image flag;
        public String name;
        /**
         * tournaments is a list of Image values, not of tournament objects.
         */
        public ArrayList<Image> tournaments;
    }

}
