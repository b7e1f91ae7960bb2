package android.matchclub.ru.matchtv.rest.model;

/**
 * An entry of the profile rows screen: its id (what choosing it does), title, the user's name
 * (shown by the exit entry) and icon resource.
 */
public class ProfileRow {

    private int id;
    private String title;
    private String user;
    private int resIcon;

    public ProfileRow(int id, String title, String user, int resIcon) {
        this.id = id;
        this.title = title;
        this.user = user;
        this.resIcon = resIcon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUser() {
        return user;
    }

    public int getResIcon() {
        return resIcon;
    }
}
