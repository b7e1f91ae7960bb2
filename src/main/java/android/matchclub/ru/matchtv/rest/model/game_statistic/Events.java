/*
 * Groups the Event entries that belong to one period string.
 */
package android.matchclub.ru.matchtv.rest.model.game_statistic;

import java.util.ArrayList;

public class Events {

    public String period;
    public ArrayList<Event> events;

    public Events() {
    }
}
