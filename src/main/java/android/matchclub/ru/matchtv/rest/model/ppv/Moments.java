/*
 * Describes one moment: a long time, a type string and an Icon with two URLs.
 */
package android.matchclub.ru.matchtv.rest.model.ppv;

public class Moments {

    public long time;
    public String type;
    public Icon icon;

    public class Icon {
        public String url;
        public String url_color;
    }

}
