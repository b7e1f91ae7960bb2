package android.matchclub.ru.matchtv.ui.custom;

import androidx.leanback.widget.HeaderItem;

/**
 * Часть элемента в списке [{@link androidx.leanback.widget.ListRow}]
 */
public class IconHeaderItem extends HeaderItem {

    /**
     * Sentinel meaning no icon; any real resource id differs from -1, so callers compare against
     * this before loading an icon.
     */
    public static final int ICON_NONE = -1;
    private static final String TAG = "IconHeaderItem";

    private int mIconResId;

    /**
     * @param title Заголовок строки
     */
    public IconHeaderItem(String title) {
        super(title);
        // A header built from a title alone starts with no icon until setIconResId is called.
        mIconResId = ICON_NONE;
    }

    /**
     * @param title     Заголовок строки
     * @param id        идентификатор строки
     * @param iconResId для иконки рядом с заголовком строки
     */
    public IconHeaderItem(long id, String title, int iconResId) {
        super(id, title);
        mIconResId = iconResId;
    }

    public IconHeaderItem(long id, String title) {
        // Delegates so the two-argument form always yields an icon-less header.
        this(id, title, ICON_NONE);
    }

    public int getIconResId() {
        return mIconResId;
    }

    public void setIconResId(int mIconResId) {
        this.mIconResId = mIconResId;
    }
}
