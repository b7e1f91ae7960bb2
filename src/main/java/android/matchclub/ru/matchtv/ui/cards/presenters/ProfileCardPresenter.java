/*
 * Shows ProfileRow items as ProfileCardView cards. Each card has a title and either a tinted icon
 * or a user text field, chosen by the row's id in populate. Creating a view holder reads six
 * colours into static fields. updateCardBackgroundColor uses them to set the background, tint the
 * current icon drawable and recolour the description text. The card's setSelected override calls
 * it on every focus change, and populate calls it again after it swaps an icon. That second call
 * is needed because a freshly set drawable carries none of the earlier tint.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.ProfileRow;
import android.matchclub.ru.matchtv.ui.cards.view.ProfileCardView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

public class ProfileCardPresenter extends Presenter {
    private static final String TAG = "ProfileCardPresenter";

    private static int sDefaultBackgroundColor;
    private static int sSelectedBackgroundColor;

    private static int sSelectedIconColor;
    private static int sDefaultIconColor;
    private static int sDefaultTextColor;
    private static int sSelectedTextColor;

    private Drawable mDefaultCardImage;



    /**
     * Precondition: the image view must already hold a drawable, because its getDrawable result is
     * tinted directly with no null check.
     */
    private static void updateCardBackgroundColor(ProfileCardView view, boolean selected) {
        int color = selected ? sSelectedBackgroundColor : sDefaultBackgroundColor;
        int icon = selected ? sSelectedIconColor : sDefaultIconColor;
        int text = selected ? sSelectedTextColor : sDefaultTextColor;

        view.setBackgroundColor(color);
        // SRC_IN keeps the icon's shape and replaces its colour. For example, a grey glyph is
        // drawn entirely in the selected icon colour while the card is focused.
        view.getMainImageView().getDrawable().setColorFilter(icon, PorterDuff.Mode.SRC_IN);

        view.getDescription_text().setTextColor(text);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {

        Log.d(TAG, "onCreateViewHolder");

        // The static colours are refreshed each time a view holder is created and are shared by
        // all instances.
        sDefaultBackgroundColor = parent.getResources().getColor(R.color.card_channel_default);
        sSelectedBackgroundColor = parent.getResources().getColor(R.color.card_channel_selected);

        sDefaultIconColor = parent.getResources().getColor(R.color.card_icon_default);
        sSelectedIconColor = parent.getResources().getColor(R.color.card_icon_selected);

        sDefaultTextColor = parent.getResources().getColor(R.color.card_text_default);
        sSelectedTextColor = parent.getResources().getColor(R.color.card_text_selected);

        mDefaultCardImage = parent.getResources().getDrawable(R.drawable.test_img);

        ProfileCardView cardView = new ProfileCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                // Repaints and retints before the super call, so the icon colour already matches
                // the new state when the framework records it.
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }
        };
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Applies the unselected colours and tint at creation. This step depends on the card's
        // image view already having a drawable.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        // Get the ProfileRow that represents this item
        ProfileRow channel = (ProfileRow) item;

        // Get the ProfileCardView that represents this item
        ProfileCardView cardView = (ProfileCardView) viewHolder.view;

        // Call the populate method so that it will put this data in the view
        populate(channel, cardView);
    }

    /**
     * Populate the ProfileCardView with the row's title and either its icon or its user text.
     * @param item The ProfileRow to display.
     * @param cardView The ProfileCardView that will display this row.
     */
    private void populate(ProfileRow item, ProfileCardView cardView){

        // Ids 0, 1, 2, 4 and 5 show an icon. Id 3 shows the user text instead. Any other id
        // changes nothing, so a recycled card keeps whatever it showed before.
        switch (item.getId()){
            case 0:
            case 1:
            case 2:
            case 4:
            case 5:
                cardView.getDescription_text().setVisibility(View.VISIBLE);
                cardView.getDescription_text().setText(item.getTitle());
                // A new icon is tinted straight away to match the card's current selection state.
                cardView.getMainImageView().setImageResource(item.getResIcon());
                updateCardBackgroundColor(cardView, cardView.isSelected());
                cardView.getMainImageView().setVisibility(View.VISIBLE);
                // Hides the user field so that only the title and icon take up space on icon
                // cards.
                cardView.getUser().setVisibility(View.GONE);
                break;
            case 3:
                cardView.getDescription_text().setVisibility(View.VISIBLE);
                cardView.getDescription_text().setText(item.getTitle());
                // Hides the icon, but its drawable stays set, so later selection changes still
                // retint it.
                cardView.getMainImageView().setVisibility(View.GONE);
                cardView.getUser().setVisibility(View.VISIBLE);
                // For id 3 the user text replaces the icon, and the title is still shown above it.
                cardView.getUser().setText(item.getUser());
                break;


        }


    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
    }
}
