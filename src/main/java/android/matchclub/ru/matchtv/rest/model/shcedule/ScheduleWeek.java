package android.matchclub.ru.matchtv.rest.model.shcedule;

import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.Image;
import android.os.Parcel;

/**
 * An event of the week's schedule; the schedule screen sets its type (on air, ended, other) and
 * whether its channel is locked.
 */
public class ScheduleWeek extends BaseObject {
    public int id;
    public String title;
    public String subtitle;
    public String pg;
    public String dt_start;
    public String dt_finish;
    public Image image;
    private transient boolean checked;
    private transient int type;
    private transient boolean lock;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getPg() {
        return pg;
    }

    public String getDt_start() {
        return dt_start;
    }

    public String getDt_finish() {
        return dt_finish;
    }

    public Image getImage() {
        return image;
    }

    /** The card showing this event is selected. */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int getObjectType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
