/*
 * Renders a News entry as a video card with an image and a title. The default and selected
 * background colours are read into static fields in onCreateViewHolder. Each card's setSelected
 * override passes through updateCardBackgroundColor, which paints the colour and forwards the
 * state to the card's own selected method. onBindViewHolder loads the news image URL with Glide,
 * falling back to the bundled video_image on error or when there is no image, and then sets the
 * title. onUnbindViewHolder only logs.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.video;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.news.News;
import android.matchclub.ru.matchtv.ui.cards.view.video.VideoCardView;
import android.util.Log;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class VideoCardPresenter extends Presenter {
    private static final String TAG = "VideoCardPresenter";
    /**
     * The colour fields are static, so every instance of this presenter shares them. They stay 0
     * until the first onCreateViewHolder assigns them, and each later call assigns them again.
     */
    private static int sDefaultBackgroundColor;
    private static int sSelectedBackgroundColor;
    private Drawable mDefaultCardImage;

    private static void updateCardBackgroundColor(VideoCardView view, boolean selected) {
        // Picks the selected or default colour. It relies on onCreateViewHolder having filled both
        // statics first.
        int color = selected ? sSelectedBackgroundColor : sDefaultBackgroundColor;
        view.setBackgroundColor(color);
        view.selected(selected);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");

        // Whenever the selection state changes (due to onFocus, onMouseHover, etc) we need to
        // change the background color. The easiest way to do this is to override the setSelected()
        // and set the color there.
        sDefaultBackgroundColor = parent.getResources().getColor(R.color.card_default_70);
        sSelectedBackgroundColor = parent.getResources().getColor(R.color.card_selected);

        mDefaultCardImage = parent.getResources().getDrawable(R.drawable.test_img);

        VideoCardView cardView = new VideoCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Runs after the colours are assigned so the new card starts with the default background.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        News news = (News) item;

        VideoCardView cardView = (VideoCardView) viewHolder.view;

        // With an image, its URL is loaded and video_image replaces it if the load fails. Without
        // one, video_image is loaded directly.
        if (news.getItem().getImage() != null) {
            Glide.with(viewHolder.view.getContext())
                    .load(news.getItem().getImage().getUrl())
                    .apply(new RequestOptions()
                            .error(R.drawable.video_image))
                    .into(cardView.getMainImageView());

        } else {
            Glide.with(viewHolder.view.getContext())
                    .load(R.drawable.video_image)
                    .into(cardView.getMainImageView());
        }

        // The title text is set on every bind, so a recycled card always shows the current entry's
        // title.
        cardView.setDescriptionText(news.getItem().getTitle());
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
    }
}
