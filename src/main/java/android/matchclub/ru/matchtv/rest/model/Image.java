/*
 * Parcelable picture whose thumb is itself an Image, so parcelling recurses down the thumbnail
 * chain. The parcel constructor reads the fields in exactly the order writeToParcel writes them:
 * url, width, height, thumb.
 */
package android.matchclub.ru.matchtv.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture of the API: its address and size, and a smaller copy.
 */
public class Image implements Parcelable {
    private String url;
    private int width;
    private int height;
    private Image thumb;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Image getThumb() {
        return thumb;
    }

    public Image() {
    }

    protected Image(Parcel in) {
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
        // Reading with Image's class loader lets the nested thumb come back as an Image, and a
        // null thumb written by writeParcelable reads back as null.
        thumb = in.readParcelable(Image.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeParcelable(thumb, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
