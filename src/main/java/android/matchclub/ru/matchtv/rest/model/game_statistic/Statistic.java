/*
 * One statistic row comparing integer home and away values, with its type, display titles and an
 * advantage flag.
 */
package android.matchclub.ru.matchtv.rest.model.game_statistic;

public class Statistic {

    public String type;
    public String type_name;
    public String home_title;
    public String away_title;
    public int home;
    public int away;
    public boolean advantage_greater;

    public Statistic() {
    }
}
