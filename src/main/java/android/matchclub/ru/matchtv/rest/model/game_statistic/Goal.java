/*
 * One team's goal data: gates image, team logo, goal and shot counts, and a list of goal icons.
 */
package android.matchclub.ru.matchtv.rest.model.game_statistic;

import android.matchclub.ru.matchtv.rest.model.Image;

import java.util.ArrayList;

public class Goal {

    public Image gates_image;
    public Image team_logo;
    public int goals;
    public int shots;
    public ArrayList<Image> goal_icons;

    public Goal() {
    }
}
