package android.matchclub.ru.matchtv.widgets.rows;

import android.matchclub.ru.matchtv.rest.model.Image;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

/**
 * A shelf row that keeps the shelf's image, shown behind the row's items when they have none.
 */
public class ListRowImage extends ListRow {

    private final Image image;

    public ListRowImage(HeaderItem header, ObjectAdapter adapter, Image image) {
        super(header, adapter);
        this.image = image;
    }

    public Image getImage() {
        return image;
    }
}
