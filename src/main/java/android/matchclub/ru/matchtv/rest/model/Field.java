/*
 * Holds the error message for one form input.
 */
package android.matchclub.ru.matchtv.rest.model;

public class Field {

    String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
