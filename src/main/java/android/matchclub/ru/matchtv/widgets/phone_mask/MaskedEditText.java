package android.matchclub.ru.matchtv.widgets.phone_mask;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Phone number field of the login layout; its text is the number as typed (the screens strip
 * spaces themselves).
 */
public class MaskedEditText extends TextInputEditText {

    public MaskedEditText(Context context) {
        super(context);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
