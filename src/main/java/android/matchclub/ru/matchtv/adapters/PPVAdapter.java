/*
 * Paginated list of on-air schedule entries shown through TVProgramCardPresenter, with an optional
 * reload card. The reload Option shares the item list with the schedule entries, so getAllItems
 * filters by type and returns only OnAirSchedule objects, in their list order.
 */
package android.matchclub.ru.matchtv.adapters;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.ui.cards.presenters.ppv.TVProgramCardPresenter;

import java.util.ArrayList;
import java.util.List;

public class PPVAdapter extends PaginationAdapter {
    public PPVAdapter(Context context, String onEmptyMsg) {
        super(context, new TVProgramCardPresenter(), onEmptyMsg);
    }

    public void addAllItems(List<?> mItems) {
        addItems(mItems);
    }

    public void showReloadCard() {
        // Appended at the end of the current list; getAllItems leaves it out because it is not an
        // OnAirSchedule.
        add(new Option(0, mContext.getString(R.string.title_no_ppv), "Нажмите для повтора", R.drawable.ic_refresh));
    }

    public List<?> getAllItems() {
        List<Object> ret = getItems();
        List<OnAirSchedule> items = new ArrayList<>();
        // Anything that is not an OnAirSchedule, such as the reload Option, is skipped; an empty
        // adapter yields an empty list.
        for (int i = 0; i < ret.size(); i++) {
            Object tmp = ret.get(i);
            if (tmp instanceof OnAirSchedule) {
                items.add((OnAirSchedule) tmp);
            }
        }
        return items;
    }
}
