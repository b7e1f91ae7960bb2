/*
 * Builds leanback ImageCardView cards whose background color follows selection. Each call to
 * onCreateViewHolder reloads two background colors into static fields that all instances share,
 * then creates a card whose setSelected override repaints it through updateCardBackgroundColor.
 * Binding writes nothing to the card, and unbinding drops its badge and main images.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.util.Log;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

public class CardPresenter extends Presenter {


    private static final String TAG = "CardPresenter";

    private static final int CARD_WIDTH = 513;
    private static final int CARD_HEIGHT = 176;
    private static int sDefaultBackgroundColor;
    private static int sSelectedBackgroundColor;
    private static int sDefaultTextColor;
    private static int sSelectedTextColor;
    private Drawable mDefaultCardImage;


    /**
     * Paints the card and its info_field child in the same color, so the text area matches the
     * card body: the selected color when selected is true, otherwise the default one.
     */
    private static void updateCardBackgroundColor(ImageCardView view, boolean selected) {
        int color = selected ? sSelectedBackgroundColor : sDefaultBackgroundColor;

        view.setBackgroundColor(color);

        view.findViewById(R.id.info_field).setBackgroundColor(color);

        view.setBackgroundColor(color);
        view.findViewById(R.id.info_field).setBackgroundColor(color);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");

        // The colors are static, so each new view holder refreshes them from the parent's context
        // for every card, including cards made by other instances.
        sDefaultBackgroundColor =
                ContextCompat.getColor(parent.getContext(), R.color.default_background);
        sSelectedBackgroundColor =
                ContextCompat.getColor(parent.getContext(), R.color.selected_background);

        mDefaultCardImage = ContextCompat.getDrawable(parent.getContext(),
                R.drawable.test_img);

        // The anonymous subclass sends every selection change through the color update before the
        // default handling, so moving focus repaints the card.
        ImageCardView cardView = new ImageCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Paints the new card in the unselected color, because setSelected has not run on it yet.
        updateCardBackgroundColor(cardView, false);
        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        ImageCardView cardView = (ImageCardView) viewHolder.view;

        // Clearing both images on unbind keeps a recycled card from showing the previous item's
        // pictures.
        cardView.setBadgeImage(null);
        cardView.setMainImage(null);
    }
}
