/*
 * Container for game event data: the current event, period groups of events, statistics, and a
 * Message and Result that each nest further statistics and event lists.
 */
package android.matchclub.ru.matchtv.rest.model.game_statistic;

import java.util.ArrayList;

public class CEvent {

    public Event current_event;
    public ArrayList<Events> events;
    public ArrayList<Statistic> statistics;
    public Message message;
    public Result result;

    public CEvent() {
    }

    public class Message {
        public Result result;

        public Message() {
        }
    }

    public class Result {
        public ArrayList<Statistic> statistics;
        public ArrayList<Events> events;

        public Result() {
        }
    }
}
