/*
 * Match model with a string id, a raw date string, home and away teams and a tournament. Gson
 * fills it by field name. The nested types are non-static inner classes, so creating one in Java
 * code needs an enclosing Match.
 */
package android.matchclub.ru.matchtv.rest.model;

public class Match {
    public String id;
    public String date;
    public Team home_team;
    public Team away_team;
    public Tournament tournament;


    public class Team {
        public int id;
        public String title;
        public Image logo;
        public Country country;
    }

    public class Tournament {
        public String name;
        public String kind;
        public int interest_id;
        public Image logo;
        /**
         * camelCase, unlike interest_id, so Gson expects the JSON key rubricId.
         */
        public int rubricId;
        public int id;
        public String alias;
    }

    public class Country {
        public String name;
        public String flag;
    }
}
