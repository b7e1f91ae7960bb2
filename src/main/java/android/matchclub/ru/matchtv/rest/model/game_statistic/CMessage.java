/*
 * Holder for a single message string in a public field.
 */
package android.matchclub.ru.matchtv.rest.model.game_statistic;

public class CMessage {

    public String message;

    public CMessage() {
    }
}
