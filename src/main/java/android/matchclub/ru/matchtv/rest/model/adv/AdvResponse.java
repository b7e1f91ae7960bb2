/*
 * Response carrying a list of ad entries, each with an id, name, description, showing view string
 * and a Button holding a name and a link.
 */
package android.matchclub.ru.matchtv.rest.model.adv;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;

import java.util.ArrayList;

public class AdvResponse extends BaseResponse {

    public ArrayList<Result> result;

    public AdvResponse() {
    }

    public class Result {
        public int id;
        public String name;
        public String description;
        public Button button;
        public String showing_view;
    }

    public class Button {
        public String name;
        public String link;
    }
}
