/*
 * Renders a leanback header for page rows as an icon plus a label, taking both from the row's
 * IconHeaderItem. The view's opacity follows the header's select level, fading from the unselected
 * fraction read at creation up to fully opaque when selected. New holders start at select level
 * zero, so they appear faded until the browse fragment raises them.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.ui.custom.IconHeaderItem;
import android.matchclub.ru.matchtv.widgets.CheckableImageView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;

public class IconHeaderItemExPresenter extends RowHeaderPresenter {
    private static final String TAG = IconHeaderItemExPresenter.class.getSimpleName();

    /**
     * Read from resources in onCreateViewHolder; before any holder is created it is 0.
     */
    private float mUnselectedAlpha;

    @Override
    public RowHeaderPresenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "mUnselectedAlpha = " + mUnselectedAlpha);
        mUnselectedAlpha = parent.getResources()
                .getFraction(R.fraction.lb_browse_header_unselect_alpha, 1, 1);
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.icon_header_item, null);
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);
        RowHeaderPresenter.ViewHolder viewHolder = new RowHeaderPresenter.ViewHolder(root);
        // Fires onSelectLevelChanged with level 0 right away, setting the faded alpha.
        setSelectLevel(viewHolder,0.0f);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Items must be PageRows whose header item is an IconHeaderItem, or these casts throw
        // ClassCastException.
        PageRow row = (PageRow) item;
        IconHeaderItem iconHeaderItem = (IconHeaderItem) row.getHeaderItem();

        View rootView = viewHolder.view;
        CheckableImageView iconView = rootView.findViewById(R.id.header_icon);
        int iconResId = iconHeaderItem.getIconResId();
        // -1 means the header has no icon
        if (iconResId != -1) {
            Drawable icon = rootView.getResources().getDrawable(iconResId, null);
            iconView.setImageDrawable(icon);
        } else {
            iconView.setImageDrawable(null);
        }

        TextView labelView = rootView.findViewById(R.id.header_label);
        labelView.setText(iconHeaderItem.getName());
        int textColor = rootView.getResources().getColor(R.color.card_selected);
        // Every label gets the same fixed colour, whatever the select level.
        labelView.setTextColor(textColor);
    }

    @Override
    protected void onSelectLevelChanged(RowHeaderPresenter.ViewHolder holder) {
        Log.d(TAG, "onSelectLevelChanged(" + this + ") = " + holder.getSelectLevel());
        // Linear blend: with an unselected fraction of 0.5, level 0 gives 0.5, level 0.5 gives
        // 0.75 and level 1 gives 1.0.
        holder.view.setAlpha(mUnselectedAlpha + holder.getSelectLevel() * (1.0f - mUnselectedAlpha));

    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }
}
