package android.matchclub.ru.matchtv.widgets;

import android.content.Context;
import android.matchclub.ru.matchtv.widgets.pinedittextfield.LinePinField;
import android.util.AttributeSet;

/**
 * The one-time code field of the login layout: a PIN field (the older login screen finds the same
 * view as a LinePinField).
 */
public class OtpEditText extends LinePinField {

    public OtpEditText(Context context) {
        super(context);
    }

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtpEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
