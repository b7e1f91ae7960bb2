/*
 * Per-input form errors with an overall message. Each input has its own Field, and Gson fills each
 * one by field name. A Field stays null when the JSON has no key for that input, so callers must
 * check each getter for null before reading its message.
 */
package android.matchclub.ru.matchtv.rest.model;

public class Fields {

    private String message;

    private Field username;
    private Field email;
    private Field code;
    private Field phone;
    /**
     * Gson matches by field name, so this expects the camelCase key plainPhone, unlike the
     * snake_case keys of the name fields below.
     */
    private Field plainPhone;

    private Field first_name;
    private Field last_name;
    private Field patronymic;
    private Field birthday;

    /**
     * Error for a free-text input, kept apart from the person-data fields above.
     */
    private Field text;

    public Field getUsername() {
        return username;
    }

    public void setUsername(Field username) {
        this.username = username;
    }

    public Field getEmail() {
        return email;
    }

    public void setEmail(Field email) {
        this.email = email;
    }

    public Field getCode() {
        return code;
    }

    public void setCode(Field code) {
        this.code = code;
    }

    public Field getPhone() {
        return phone;
    }

    public void setPhone(Field phone) {
        this.phone = phone;
    }

    public Field getPlainPhone() {
        return plainPhone;
    }

    public void setPlainPhone(Field plainPhone) {
        this.plainPhone = plainPhone;
    }

    public Field getFirst_name() {
        return first_name;
    }

    public void setFirst_name(Field first_name) {
        this.first_name = first_name;
    }

    public Field getLast_name() {
        return last_name;
    }

    public void setLast_name(Field last_name) {
        this.last_name = last_name;
    }

    public Field getPatronymic() {
        return patronymic;
    }

    public void setPatronymic(Field patronymic) {
        this.patronymic = patronymic;
    }

    public Field getBirthday() {
        return birthday;
    }

    public void setBirthday(Field birthday) {
        this.birthday = birthday;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Field getText() {
        return text;
    }

    public void setText(Field text) {
        this.text = text;
    }
}
