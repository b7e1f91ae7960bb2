package android.matchclub.ru.matchtv.rest.model;

/**
 * A picture of the API: its address and size, and a smaller copy.
 */
public class Image {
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
}
