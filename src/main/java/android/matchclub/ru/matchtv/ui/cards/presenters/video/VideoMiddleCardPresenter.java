/*
 * Renders a News entry as a video card of the middle layout, with an image and a title.
 * onCreateViewHolder loads the default and selected background colours into static fields, then
 * builds a card whose setSelected override passes through updateCardBackgroundColor. That method
 * paints the colour and tells the card its selected state. onBindViewHolder loads the news image
 * with Glide, using the bundled video_image on error or when the entry has no image, and then sets
 * the description text from the title. onUnbindViewHolder only logs.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.video;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.news.News;
import android.matchclub.ru.matchtv.ui.cards.view.video.VideoMiddleCardView;
import android.util.Log;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class VideoMiddleCardPresenter extends Presenter {
    private static final String TAG = "VideoCardPresenter";
    /**
     * Static colours shared by every instance. They are 0 until the first onCreateViewHolder
     * assigns them.
     */
    private static int sDefaultBackgroundColor;
    private static int sSelectedBackgroundColor;
    private Drawable mDefaultCardImage;

    private static void updateCardBackgroundColor(VideoMiddleCardView view, boolean selected) {
        // Chooses between the two shared colours, so it needs onCreateViewHolder to have run
        // first.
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

        // Overriding setSelected lets every focus or hover change repaint the background before
        // the base class records the state.
        VideoMiddleCardView cardView = new VideoMiddleCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Called after the colours are read so the card starts with the default background and in
        // the unselected state.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        News news = (News) item;

        VideoMiddleCardView cardView = (VideoMiddleCardView) viewHolder.view;

        // A present image URL loads with video_image as the error fallback. A missing image loads
        // video_image directly.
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

        // The title is set as the description text on each bind, replacing whatever a recycled
        // card showed.
        cardView.setDescriptionText(news.getItem().getTitle());
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
    }
}
