package android.matchclub.ru.matchtv.rest.model.search;

import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.ObjectTypes;
import android.os.Parcel;

/**
 * A news category, shown as a tag in search; checked marks the chosen one.
 */
public class Category extends BaseObject {

    private String id;
    private String name;
    private transient boolean checked;

    @Override
    public int getObjectType() {
        return ObjectTypes.CATEGORY;
    }

    /**
     * Nothing is parcelled: the item only travels inside the lists.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
