/*
 * Error model with a code, a title, a message and optional form-field errors, which can also be
 * placed in a BaseObject list as type 10. It is Parcelable, but only code, title and message cross
 * the parcel; form_errors comes back null after a round trip. getDefaultError supplies a fixed
 * Russian title and message.
 */
package android.matchclub.ru.matchtv.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorItem extends BaseObject implements Parcelable {


    private Form_error form_errors;

    /**
     * Builds a new instance on every call, so callers can change the returned object without
     * affecting other callers. Its code stays 0.
     */
    public static ErrorItem getDefaultError() {
        return new ErrorItem("Ошибка", "Не удалось загрузить данные.");
    }

    private int code;

    private String title;
    private String message;

    public ErrorItem(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public ErrorItem() {
    }

    /**
     * Must read code, title and message in the same order writeToParcel writes them.
     */
    protected ErrorItem(Parcel in) {
        code = in.readInt();
        title = in.readString();
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(title);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ErrorItem> CREATOR = new Creator<ErrorItem>() {
        @Override
        public ErrorItem createFromParcel(Parcel in) {
            return new ErrorItem(in);
        }

        @Override
        public ErrorItem[] newArray(int size) {
            return new ErrorItem[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int getObjectType() {
        return 10;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Form_error getForm_errors() {
        return form_errors;
    }

    public void setForm_errors(Form_error form_errors) {
        this.form_errors = form_errors;
    }
}
