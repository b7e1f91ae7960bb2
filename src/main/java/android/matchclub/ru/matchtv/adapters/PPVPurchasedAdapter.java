/*
 * Paginated list of purchased pay-per-view entries shown through TVProgramPurchasedCardPresenter.
 * Items are appended through addAllItems, and getAllItems returns only the PurchasePPV objects in
 * list order, dropping anything else the base adapter holds.
 */
package android.matchclub.ru.matchtv.adapters;

import android.content.Context;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPV;
import android.matchclub.ru.matchtv.ui.cards.presenters.ppv.TVProgramPurchasedCardPresenter;

import java.util.ArrayList;
import java.util.List;

public class PPVPurchasedAdapter extends PaginationAdapter {
    public PPVPurchasedAdapter(Context context, String onEmptyMsg) {
        super(context, new TVProgramPurchasedCardPresenter(), onEmptyMsg);
    }

    public void addAllItems(List<?> mItems) {
        addItems(mItems);
    }

    public List<?> getAllItems() {
        List<Object> ret = getItems();
        List<PurchasePPV> items = new ArrayList<>();
        // Entries of any other type are skipped, so the returned list can be shorter than the
        // adapter's item count.
        for (int i = 0; i < ret.size(); i++) {
            Object tmp = ret.get(i);
            if (tmp instanceof PurchasePPV) {
                items.add((PurchasePPV) tmp);
            }
        }
        return items;
    }
}
