package android.matchclub.ru.matchtv.rest.model;

/**
 * The "all ..." card closing a row: its title and the kind of content the full list shows.
 */
public class More {

    private String title;
    private int type;

    public More(String title, int type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
