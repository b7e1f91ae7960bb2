/*
 * Pairs the home and away Goal data of one match.
 */
package android.matchclub.ru.matchtv.rest.model.game_statistic;

public class Goals {

    public Goal home;
    public Goal away;

    public Goals() {
    }
}
