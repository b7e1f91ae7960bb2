package android.matchclub.ru.matchtv.rest.model.search;

/**
 * A news category, shown as a tag in search; checked marks the chosen one.
 */
public class Category {

    private String id;
    private String name;
    private transient boolean checked;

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
