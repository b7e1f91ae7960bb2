/*
 * Binds purchased pay-per-view events to focusable cards. onCreateViewHolder loads card colours
 * into static fields shared by every instance of this presenter, then builds a card whose
 * setSelected override recolours it. populate fills the channel, start time, description and image
 * on bind. onCreateViewHolder must run before any recolouring, since updateCardBackgroundColor
 * reads those static fields.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.ppv;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPV;
import android.matchclub.ru.matchtv.ui.cards.view.ppv.MyPpvCardView;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.Calendar;

public class MyPpvCardPresenter extends Presenter {
	private static final String TAG = "MyPpvCardPresenter";
	/**
	 * Static colours, reassigned from the parent's resources each time a view holder is created
	 * and read by every card's focus callback.
	 */
	private static int sDefaultBackgroundColor;
	private static int sSelectedBackgroundColor;

	private static int sDefaultTextColor;
	private static int sSelectedTextColor;

	private static int sDefaultTitleColor;
	private static int sSelectedTitleColor;

	private Drawable mDefaultCardImage;


	/**
	 * On focus, swaps the background, title-row and description colours, and shows the play
	 * control only while the card is selected.
	 */
	private static void updateCardBackgroundColor(MyPpvCardView view, boolean selected) {

		int color = selected ? sSelectedBackgroundColor : sDefaultBackgroundColor;
		view.setBackgroundColor(color);
		int titleColor = selected ? sSelectedTitleColor : sDefaultTitleColor;
		view.getTime().setTextColor(titleColor);
		view.getChannel().setTextColor(titleColor);
		int descColor = selected ? sSelectedTextColor : sDefaultTextColor;
		view.getDescription_text().setTextColor(descColor);

		int playVisibility = selected ? View.VISIBLE : View.GONE;
		view.getPlay().setVisibility(playVisibility);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent) {

		Log.d(TAG, "onCreateViewHolder");

		// The colours are assigned before the updateCardBackgroundColor call below, which reads
		// these fields.
		sDefaultBackgroundColor =
			parent.getResources().getColor(R.color.card_channel_default);
		sSelectedBackgroundColor =
			parent.getResources().getColor(R.color.card_channel_selected);

		sDefaultTitleColor =
			parent.getResources().getColor(R.color.card_subs_title_default);
		sSelectedTitleColor =
			parent.getResources().getColor(R.color.card_subs_title_selected);

		sDefaultTextColor =
			parent.getResources().getColor(R.color.card_subs_desc_default);
		sSelectedTextColor =
			parent.getResources().getColor(R.color.card_subs_desc_selected);

		mDefaultCardImage = parent.getResources().getDrawable(R.drawable.test_img);

		MyPpvCardView cardView = new MyPpvCardView(parent.getContext()) {
			@Override
			public void setSelected(boolean selected) {
				updateCardBackgroundColor(this, selected);
				super.setSelected(selected);
			}
		};
		cardView.setFocusable(true);
		cardView.setFocusableInTouchMode(true);
		updateCardBackgroundColor(cardView, false);
		return new ViewHolder(cardView);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, Object item) {
		PurchasePPV purchasePPV = (PurchasePPV) item;

		MyPpvCardView cardView = (MyPpvCardView) viewHolder.view;
		populate(cardView,purchasePPV);
	}

	public void populate(MyPpvCardView cardView, PurchasePPV purchasePPV) {
		// Start and finish are parsed to milliseconds, and the card shows the start as day, month
		// name, year and time.
		long mDebug_Start = DateUtilsEx.getCorrectDateInMillis(purchasePPV.getScheduleEvent().getDt_start());
		long mDebug_Stop = DateUtilsEx.getCorrectDateInMillis(purchasePPV.getScheduleEvent().getDt_finish());
		String timeND = DateUtilsEx.getCorrectedDate("dd MMMM yyyy, HH:mm", mDebug_Start);
		String timeS = DateUtilsEx.getCorrectedDate("HH:mm", mDebug_Stop);

        // Without a channel the label is blanked, so a recycled card does not keep another event's
        // channel.
        if (purchasePPV.getScheduleEvent().getChannel() != null) {
            cardView.getChannel().setText(purchasePPV.getScheduleEvent().getChannel().getTitle());
        } else {
            cardView.getChannel().setText("");
        }

		cardView.getTime().setText(timeND);

        // The description joins the title and age-rating text, with the subtitle on its own line
        // when present: title "Final", subtitle "Match" and rating "12+" give "Final\nMatch 12+".
        if (TextUtils.isEmpty(purchasePPV.getScheduleEvent().getSubtitle())) {
            cardView.getDescription_text().setText(purchasePPV.getScheduleEvent().getTitle() + " " + purchasePPV.getScheduleEvent().getPgText());
        } else {
            cardView.getDescription_text().setText(purchasePPV.getScheduleEvent().getTitle() + "\n" +
                 purchasePPV.getScheduleEvent().getSubtitle() + " " + purchasePPV.getScheduleEvent().getPgText());
        }


		Calendar cal = Calendar.getInstance();

		long currentTime = cal.getTimeInMillis();

		// Each branch first clears the image view, cancelling any earlier load on the recycled
		// card. A missing image loads the bundled stream placeholder, which is also the error
		// fallback.
		if (purchasePPV.getScheduleEvent().getImage() != null) {
			Glide.with(cardView.getContext()).clear(cardView.getMainImageView());

            Glide.with(cardView.getContext())
                .load(purchasePPV.getScheduleEvent().getImage().getUrl())
                .apply(new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.stream_image)
                )
                .thumbnail(0.3f)
                .into(cardView.getMainImageView());


		} else {
			Glide.with(cardView.getContext()).clear(cardView.getMainImageView());
			Glide.with(cardView.getContext())
				.load(R.drawable.stream_image)
				.apply(new RequestOptions()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.error(R.drawable.stream_image))
				.thumbnail(0.3f)
				.into(cardView.getMainImageView());

		}

	}

	/**
	 * Only logs; image requests are cleared on the next populate instead.
	 */
	@Override
	public void onUnbindViewHolder(ViewHolder viewHolder) {
		Log.d(TAG, "onUnbindViewHolder");


	}
}
