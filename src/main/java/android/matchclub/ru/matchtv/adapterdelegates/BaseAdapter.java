package android.matchclub.ru.matchtv.adapterdelegates;

import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.ObjectTypes;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the lists drawn by adapter delegates: it holds the items (subclasses keep the owner's
 * list itself) and drops the service rows before a new page is shown.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<BaseObject> items = new ArrayList<>();

    /**
     * Removes the loader, empty and error rows from the items; the caller notifies the adapter.
     */
    public void removeExtends() {
        for (int i = items.size() - 1; i >= 0; i--) {
            int type = items.get(i).getObjectType();
            if (type == ObjectTypes.LOADER || type == ObjectTypes.EMPTY || type == ObjectTypes.ERROR) {
                items.remove(i);
            }
        }
    }
}
