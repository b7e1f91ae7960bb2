package android.matchclub.ru.matchtv.adapterdelegates;

import android.matchclub.ru.matchtv.rest.model.BaseObject;

/**
 * What a list reports of its items: a click and a focus, with the item, a position or view type
 * and an action.
 */
public interface OnClickItem {
    void onItemClick(BaseObject item, int position, int type);

    void onFocused(BaseObject item, int position, int type);
}
