/*
 * Renders a leanback header for list rows as an icon plus a label from the row's IconHeaderItem,
 * and dims the header by its select level. The unselected alpha is read when a holder is created
 * and reused by onSelectLevelChanged, so headers range from that fraction up to fully opaque.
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

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;

public class IconHeaderItemPresenter extends RowHeaderPresenter {
    private static final String TAG = IconHeaderItemPresenter.class.getSimpleName();

    private float mUnselectedAlpha;

    @Override
    public RowHeaderPresenter.ViewHolder onCreateViewHolder(ViewGroup parent) {

        // getFraction with base 1 returns the raw fraction, used directly as an alpha.
        mUnselectedAlpha = parent.getResources()
                .getFraction(R.fraction.lb_browse_header_unselect_alpha, 1, 1);
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the header container attaches it later.
        View root = inflater.inflate(R.layout.icon_header_item, null);
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);
        return new RowHeaderPresenter.ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Items must be ListRows carrying an IconHeaderItem, or the casts throw
        // ClassCastException.
        ListRow row = (ListRow) item;
        IconHeaderItem iconHeaderItem = (IconHeaderItem) row.getHeaderItem();

        View rootView = viewHolder.view;
        CheckableImageView iconView = rootView.findViewById(R.id.header_icon);
        int iconResId = iconHeaderItem.getIconResId();
        // -1 means the header has no icon
        if (iconResId != -1) {
            // A reused view has its previous icon cleared below when the new header has none.
            Drawable icon = rootView.getResources().getDrawable(iconResId, null);
            iconView.setImageDrawable(icon);
        } else {
            iconView.setImageDrawable(null);
        }

        TextView labelView = rootView.findViewById(R.id.header_label);
        // Unlike the page-row variant, the label colour is left to the layout.
        labelView.setText(iconHeaderItem.getName());
    }

    @Override
    protected void onSelectLevelChanged(RowHeaderPresenter.ViewHolder holder) {
        Log.d(TAG, "onSelectLevelChanged = " + holder.getSelectLevel());
        // Alpha = u + level × (1 − u); with u = 0.4, a half-selected header gets 0.4 + 0.5 × 0.6 =
        // 0.7.
        holder.view.setAlpha(mUnselectedAlpha + holder.getSelectLevel() * (1.0f - mUnselectedAlpha));
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }
}
