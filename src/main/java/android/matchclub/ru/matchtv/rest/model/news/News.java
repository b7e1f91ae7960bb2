/*
 * News pairs a list entry's id and type with a nested Item that holds the video data: title,
 * description, category, image, duration, publish time and stream. Every field except checked
 * comes from the parsed response, and Item has only getters, so its values are never changed in
 * the app. checked is transient, so serialization skips it and only setChecked changes it.
 * getObjectType always returns NEWS_VIDEO whatever type holds. writeToParcel writes nothing, so a
 * parcelled News carries none of this data.
 */
package android.matchclub.ru.matchtv.rest.model.news;

import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.Image;
import android.matchclub.ru.matchtv.rest.model.ObjectTypes;
import android.os.Parcel;

/**
 * An entry of the news list (search results, video reviews): its id, its kind and the video it
 * holds; checked marks the card in focus.
 */
public class News extends BaseObject {

    private int id;
    private String type;
    private Item item;
    private transient boolean checked;

    @Override
    public int getObjectType() {
        return ObjectTypes.NEWS_VIDEO;
    }

    /**
     * Nothing is parcelled: the item only travels inside the lists.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public Item getItem() {
        return item;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public static class Item {
        private int id;
        private String original_id;
        private String title;
        private String description;
        private String category;
        private Image image;
        private int duration;
        private String published_at;
        private String stream;

        public int getId() {
            return id;
        }

        public String getOriginal_id() {
            return original_id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getCategory() {
            return category;
        }

        public Image getImage() {
            return image;
        }

        public int getDuration() {
            return duration;
        }

        public String getPublished_at() {
            return published_at;
        }

        public String getStream() {
            return stream;
        }
    }
}
