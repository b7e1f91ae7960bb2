package android.matchclub.ru.matchtv.adapters;

/**
 * A service card of a list: an empty-list or error notice, a "load more" or a spacer; type tells
 * which, with a title, a message and an icon.
 */
public class Option {
    private final int type;
    private final String title;
    private final String message;
    private final int drawable_res;

    public Option(int type, String title, String message, int drawable_res) {
        this.type = type;
        this.title = title;
        this.message = message;
        this.drawable_res = drawable_res;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public int getDrawable_res() {
        return drawable_res;
    }
}
