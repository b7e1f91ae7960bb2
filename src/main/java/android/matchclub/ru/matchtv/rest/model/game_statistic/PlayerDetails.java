/*
 * Player details model holding identity, images, shirt number and birthdate. It also has nested
 * Stats type-value pairs, PEvents time-image pairs, a Lineup position, and coach and reserve
 * flags.
 */
package android.matchclub.ru.matchtv.rest.model.game_statistic;

import android.matchclub.ru.matchtv.rest.model.Image;

import java.util.ArrayList;

public class PlayerDetails {

    public String role;
    public String fullrole;
    /**
     * Numeric id, held apart from the string original_id field.
     */
    public long id;
    public Image image;
    public Image flag;
    public String short_name;
    public String name;
    public String original_id;
    public int number;
    public String birthdate;
    public ArrayList<Stats> stats;
    public ArrayList<PEvents> events;
    public boolean coach;    // тренер
    public boolean reserve;  // запасной
    public Lineup lineup;


    public PlayerDetails() {
    }

    public class Stats {
        public String type;
        public int value;

        public Stats() {
        }
    }

    public class PEvents {
        public String time;
        public Image image;

        public PEvents() {
        }
    }

    /**
     * Position given as a line number and a place number within that line.
     */
    public class Lineup{
        public int line_number;
        public int place_number;

        public Lineup(){}
    }
}
