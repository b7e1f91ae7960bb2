package android.matchclub.ru.matchtv.rest.model.vitrina;

/**
 * A programme of a showcase channel: its title, description, age rating and its start and stop
 * times as ISO strings (the app rewrites an offset like "+0300" to "+03:00" before parsing).
 */
public class VitrinaEvent {
    public String start_dt;
    public String stop_dt;
    public String description;
    private String title;
    private String rating;

    public String getStart_dt() {
        return start_dt;
    }

    public String getStop_dt() {
        return stop_dt;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getRating() {
        return rating;
    }
}
