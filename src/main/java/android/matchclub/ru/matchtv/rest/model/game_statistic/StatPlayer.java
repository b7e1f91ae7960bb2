/*
 * Player reference used in the home and away lists of an Event, with name, photo url, color, bold
 * flag, team id and image.
 */
package android.matchclub.ru.matchtv.rest.model.game_statistic;

import android.matchclub.ru.matchtv.rest.model.Image;

public class StatPlayer {

    public String id;
    public String player;
    public String player_photo_url;
    public String color;
    public boolean bold;
    public int team_id;
    public Image image;

    public StatPlayer() {
    }

}
