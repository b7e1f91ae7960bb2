/*
 * Models one schedule entry whose start and finish arrive as seconds (Gson names ts and tf) and
 * become milliseconds in getTimeStart and getTimeEnd. The time strings, progress, date label and
 * current-program test all build on those two getters, and TimeComparator orders entries by start.
 * The object is Parcelable, writing and reading ten fields in one fixed order.
 */
package android.matchclub.ru.matchtv.rest.model;

import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Comparator;

public class Program extends BaseObject implements Parcelable {

    private int tzOffset;

    @SerializedName("id")
    private long id;

    @SerializedName("ts")
    public long dt_start;

    @SerializedName("tf")
    private long dt_finish;

    @SerializedName("i")
    private String file_img;

    @SerializedName("t")
    public String title;

    public String info;

    private int f;

    private int eid;

    private int price;

    /**
     * Reads the ten fields in the same order writeToParcel writes them; the two must change
     * together.
     */
    protected Program(Parcel source) {
        tzOffset = source.readInt();
        id = source.readLong();
        dt_start = source.readLong();
        dt_finish = source.readLong();
        file_img = source.readString();
        title = source.readString();
        info = source.readString();
        f = source.readInt();
        eid = source.readInt();
        price = source.readInt();
    }

    public Program() {
    }

    /**
     * Multiplies by 1000 in long arithmetic, e.g. 1700000000 s gives 1700000000000 ms; getTimeEnd
     * does the same for dt_finish.
     */
    public long getTimeStart() {
        return dt_start * 1000;
    }

    public long getTimeEnd() {
        return dt_finish * 1000;
    }

    public long getId() {
        return id;
    }

    /**
     * Half-open interval: true at the exact start millisecond, false at the exact end, so
     * back-to-back programs never both match.
     */
    public boolean isCurrentProgram(Calendar cal) {
        return cal.getTimeInMillis() >= getTimeStart() && cal.getTimeInMillis() < getTimeEnd();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImage() {
        return file_img;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(tzOffset);
        out.writeLong(id);
        out.writeLong(dt_start);
        out.writeLong(dt_finish);
        out.writeString(file_img);
        out.writeString(title);
        out.writeString(info);
        out.writeInt(f);
        out.writeInt(eid);
        out.writeInt(price);
    }

    public String getTime() {
        return DateUtilsEx.getDate("HH:mm", getTimeStart());
    }

    public String getProgramTime() {
        return DateUtilsEx.getDate("HH:mm", getTimeStart()) + " - " + DateUtilsEx.getDate("HH:mm", getTimeEnd());
    }

    @Override
    public int getObjectType() {
        return 0;
    }

    public void setTzOffset(int tzOffset) {
        this.tzOffset = tzOffset;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setDt_start(long dt_start) {
        this.dt_start = dt_start;
    }

    public void setDt_finish(long dt_finish) {
        this.dt_finish = dt_finish;
    }

    public void setFile_img(String file_img) {
        this.file_img = file_img;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setF(int f) {
        this.f = f;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * Formats today, yesterday and tomorrow with the same pattern as the program's start day, then
     * picks a yesterday, today or tomorrow prefix by string match, falling back to the plain
     * weekday and date.
     */
    public String getDateString() {
        String result;
        Calendar cal = Calendar.getInstance();
        String today = DateUtilsEx.getDate("EEEE, dd MMMM", cal.getTimeInMillis());
        // The one calendar goes back a day, then forward two, to reach tomorrow from the same
        // instance.
        cal.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = DateUtilsEx.getDate("EEEE, dd MMMM", cal.getTimeInMillis());
        cal.add(Calendar.DAY_OF_MONTH, 2);
        String tomorrow = DateUtilsEx.getDate("EEEE, dd MMMM", cal.getTimeInMillis());

        String date = DateUtilsEx.getDate("EEEE, dd MMMM", this.getTimeStart());
        if (date.equals(yesterday)) {
            result = DateUtilsEx.getDate("Вчера, dd MMMM", this.getTimeStart());
        } else if (date.equals(today)) {
            result = DateUtilsEx.getDate("Сегодня, dd MMMM", this.getTimeStart());
        } else if (date.equals(tomorrow)) {
            result = DateUtilsEx.getDate("Завтра,  dd MMMM", this.getTimeStart());
        } else {
            result = date;
        }
        return result;
    }

    /**
     * Elapsed share of the program in percent, clamped to 0..100 and truncated. Example: start
     * 1000 s, end 2000 s, now 1500000 ms gives 500000 / 1000000 * 100 = 50; before start it gives
     * 0, after end 100.
     */
    public int getProgress() {
        Calendar cal = Calendar.getInstance();
        long currentTimeMillis = cal.getTimeInMillis();
        // If end equals start, the float division gives infinity, clamped to 0 or 100, or NaN when
        // now equals start, which passes both checks and casts to 0.
        float percent = (float) (currentTimeMillis - this.getTimeStart()) / (this.getTimeEnd() - this.getTimeStart()) * 100f;
        if (percent < 0) {
            return 0;
        }
        if (percent > 100) {
            return 100;
        }
        return (int) percent;
    }

    private final int MILLS_IN_3_H = 3 * 60 * 60 * 1000;
    public int getDuration() {
        // The cast applies to the seconds difference before multiplying, so the product is
        // computed in int; e.g. 5400 s gives 5400000 ms.
        return (int) (dt_finish - dt_start)*1000;
    }

    public static final Creator<Program> CREATOR = new Creator<Program>() {
        @Override
        public Program createFromParcel(Parcel source) {
            return new Program(source);
        }

        @Override
        public Program[] newArray(int size) {
            return new Program[size];
        }
    };

    public static class TimeComparator implements Comparator<Program> {
        @Override
        public int compare(Program lhs, Program rhs) {
            // Ascending by start seconds; equal starts compare as 0.
            return Long.valueOf(lhs.dt_start).compareTo(Long.valueOf(rhs.dt_start));
        }
    }
}
