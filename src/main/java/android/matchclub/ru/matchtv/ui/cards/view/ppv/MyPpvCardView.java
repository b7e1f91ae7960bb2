package android.matchclub.ru.matchtv.ui.cards.view.ppv;

import android.content.Context;
import android.widget.TextView;

/**
 * A bought programme on the "my broadcasts" screen: the same card as
 * {@link TVProgramPurchasedCardView}, whose start time MyPpvCardPresenter reads as getTime().
 */
public class MyPpvCardView extends TVProgramPurchasedCardView {

    public MyPpvCardView(Context context) {
        super(context);
    }

    public TextView getTime() {
        return getTime_text();
    }
}
