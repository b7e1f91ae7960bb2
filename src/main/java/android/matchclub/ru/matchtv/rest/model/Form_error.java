/*
 * Wraps the per-input errors that ErrorItem exposes as form_errors.
 */
package android.matchclub.ru.matchtv.rest.model;

public class Form_error {

    Fields fields;

    public Fields getFields() {
        return fields;
    }

    public void setFields(Fields fields) {
        this.fields = fields;
    }
}
