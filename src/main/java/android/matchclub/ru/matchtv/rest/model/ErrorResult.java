/*
 * Holds one ErrorItem and makes sure it is never left unset by either constructor.
 */
package android.matchclub.ru.matchtv.rest.model;

public class ErrorResult {
    private ErrorItem error;

    public ErrorItem getError() {
        return error;
    }

    public void setError(ErrorItem error) {
        this.error = error;
    }

    /**
     * Falls back to the fixed default error.
     */
    public ErrorResult() {
        error = ErrorItem.getDefaultError();
    }

    /**
     * The built item keeps code 0 and null form_errors.
     */
    public ErrorResult(String title, String message) {
        error = new ErrorItem();
        error.setTitle(title);
        error.setMessage(message);
    }



}
