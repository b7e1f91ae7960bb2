/*
 * Response whose result splits player details into home and away Team objects, each holding a list
 * of PlayerDetails, through non-static inner classes.
 */
package android.matchclub.ru.matchtv.rest.model.game_statistic;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;

import java.util.ArrayList;

public class PlayersDetailsResponse extends BaseResponse {

    public Result result;

    public PlayersDetailsResponse() {
    }

    public class Result {
        public Team home;
        public Team away;

        public Result() {
        }
    }

    public class Team {
        public ArrayList<PlayerDetails> players;

        public Team() {
        }
    }
}
