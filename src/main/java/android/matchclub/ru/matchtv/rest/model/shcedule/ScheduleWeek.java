package android.matchclub.ru.matchtv.rest.model.shcedule;

import android.matchclub.ru.matchtv.rest.model.Image;

/**
 * An event of the week's schedule.
 */
public class ScheduleWeek {
    public int id;
    public String title;
    public String subtitle;
    public String pg;
    public String dt_start;
    public String dt_finish;
    public Image image;
    private transient boolean checked;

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
}
