/*
 * Single game event with its time as text and in seconds, its type, its description and the home
 * and away players.
 */
package android.matchclub.ru.matchtv.rest.model.game_statistic;

import java.util.ArrayList;

public class Event {

    public String time;
    public int time_in_seconds;
    public String type;
    public String description;
    public ArrayList<StatPlayer> home;
    public ArrayList<StatPlayer> away;

    public Event() {
    }
}
