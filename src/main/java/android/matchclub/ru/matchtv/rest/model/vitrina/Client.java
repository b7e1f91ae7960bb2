package android.matchclub.ru.matchtv.rest.model.vitrina;

/**
 * A player client of a showcase: its name (the TV app looks for "valvoro_android") and the
 * link it opens.
 */
public class Client {
    public String name;
    public String link;
}
