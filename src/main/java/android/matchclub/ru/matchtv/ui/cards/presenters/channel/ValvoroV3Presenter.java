/*
 * Binds shelf items to focusable channel cards. onCreateViewHolder builds a card whose setSelected
 * override swaps its focus styling and whose setActivated override repopulates it from the item
 * kept in its tag. onBindViewHolder stores the item and calls populate. populate fills the time
 * labels, live progress bar, age rating, title, subtitle and images, and drawImage picks an SVG or
 * bitmap Glide request for each URL. The presenter also keeps the most recently bound item and
 * card in fields, read through getView and getData and cleared on any unbind.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.channel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.shelves.ShelveData;
import android.matchclub.ru.matchtv.ui.cards.view.channel.ValvoroV3CardView;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import android.text.TextUtils;

public class ValvoroV3Presenter extends Presenter {

	private static final String TAG = "VitrinaV3Presenter";
	/**
	 * Last focus state passed to updateCardBackgroundColor by any card of this presenter, returned
	 * by isSelected.
	 */
	@SuppressWarnings("FieldCanBeLocal")
	private boolean selectedEx = false;

	/**
	 * Most recently bound card and item, one pair for the whole presenter. With several cards they
	 * refer only to the last bind, and they become null after any unbind.
	 */
	private ValvoroV3CardView cardView;
	private ShelveData data;

	/**
	 * Focused cards get a gold stroke and an equal bottom padding, both from the 2.5dp dimension,
	 * hide title and description, and show the button and focus image. Unfocused cards drop the
	 * stroke width and padding and reverse those visibilities.
	 */
	@SuppressWarnings("ResultOfMethodCallIgnored")
	private void updateCardBackgroundColor(ValvoroV3CardView view, boolean selected) {
		selectedEx = selected;
		if (selected) {
			view.getMain().setStrokeColor(view.getContext().getResources().getColor(R.color.ugly_gold_color_1));
			view.getMain().setStrokeWidth(view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_2_5dp));
			int bottom = view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_2_5dp);
			view.getMain().setContentPadding(0, 0, 0, bottom);
			// The description is hidden on focus and made visible again on unfocus when the bound
			// item has a subtitle.
			view.getDescription_text().setVisibility(View.GONE);
			view.getTitle().setVisibility(View.GONE);
			view.getBtn().setVisibility(View.VISIBLE);
			view.getFocusImage().setVisibility(View.VISIBLE);
		} else {
			view.getMain().setStrokeWidth(0);
			view.getMain().setContentPadding(0, 0, 0, 0);
			view.getBtn().setVisibility(View.GONE);
			view.getTitle().setVisibility(View.VISIBLE);
			view.getFocusImage().setVisibility(View.GONE);
			// The item is read from this card's tag rather than the data field, because the field
			// holds only the last bound item and may belong to another card.
			ShelveData bound = (ShelveData) view.getTag();
			if (bound != null && bound.data.subtitle != null && !bound.data.subtitle.isEmpty()) {
				view.getDescription_text().setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * Builds one card and sets it to the unfocused styling first, so a fresh card shows its title
	 * and no focus frame.
	 */
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent) {
		Log.d(TAG, "onCreateViewHolder");
		// setActivated repopulates the card from its own item (its tag, set on bind).
		ValvoroV3CardView cardView = new ValvoroV3CardView(parent.getContext()) {
			@Override
			public void setSelected(boolean selected) {
				updateCardBackgroundColor(this, selected);
				ShelveData data = ValvoroV3Presenter.this.data;

				super.setSelected(selected);
			}

			@Override
			public void setActivated(boolean activated) {
				// The tag is null after unbind and before the first bind, and populate
				// would throw on it.
				if (getTag() != null) {
					populate(this, (ShelveData) getTag());
					// populate shows the description whenever there is a subtitle, so a focused
					// card hides it again to match the focused styling.
					if (isSelected()) {
						getDescription_text().setVisibility(View.GONE);
					}
				}
				super.setActivated(activated);
			}
		};

		cardView.setFocusable(true);
		cardView.setFocusableInTouchMode(true);
		updateCardBackgroundColor(cardView, false);
		return new ViewHolder(cardView);
	}

	/**
	 * Tags the card with the item before filling it, so that the focus callbacks can reach the
	 * item.
	 */
	@Override
	public void onBindViewHolder(ViewHolder viewHolder, Object item) {
		this.data = (ShelveData) item;
		this.cardView = (ValvoroV3CardView) viewHolder.view;
		this.cardView.setTag(this.data);

		populate(this.cardView, this.data);
	}

	/**
	 * Both time labels and the bar are reset to an empty 0 of 1 before any checks, so a recycled
	 * card keeps none of its previous item's timing.
	 */
	public void populate(ValvoroV3CardView cardView, ShelveData dataToAdapt) {
		cardView.getTime().setVisibility(View.GONE);
		cardView.getTimeNow().setVisibility(View.GONE);
		cardView.getProgress().setMaxProgress(1);
		cardView.getProgress().setProgress(0);

		// Scheduled items need both a start and a finish. Otherwise only a published date is
		// shown, and with neither no time label appears.
		if (!TextUtils.isEmpty(dataToAdapt.data.dt_start) && !TextUtils.isEmpty(dataToAdapt.data.dt_finish)) {
			long mDebug_Start = DateUtilsEx.getCorrectDateInMillis(dataToAdapt.data.dt_start);
			long mDebug_Stop = DateUtilsEx.getCorrectDateInMillis(dataToAdapt.data.dt_finish);
			String mTest = DateUtilsEx.getCorrectedDate("HH:mm", mDebug_Start);
			long currentTime = System.currentTimeMillis();

			// An event that has not started yet shows an empty bar (0 of 1). After it ends, the
			// bar stays at the empty state set above.
			if (mDebug_Start > currentTime) {
				cardView.getProgress().setMaxProgress(1);
				cardView.getProgress().setProgress(0);


			} else if (mDebug_Start <= currentTime && mDebug_Stop > currentTime) {

				// Worked example: start 10:00, finish 12:00 and now 11:00 give progress 3600000 of
				// a max of 7200000 milliseconds, a half-filled bar.
				int currentProgress = (int) (currentTime - mDebug_Start);
				int finishTime = (int) (mDebug_Stop - mDebug_Start);
				cardView.getProgress().setMaxProgress(finishTime);
				cardView.getProgress().setProgress(currentProgress);


			}

			// A live event shows its start as "c HH:mm". Otherwise the full start date is shown,
			// unless the item type is "ppv", which leaves both time labels hidden.
			if (mDebug_Start <= currentTime && mDebug_Stop > currentTime) {
				cardView.getTimeNow().setText("c " + mTest);
				cardView.getTimeNow().setVisibility(View.VISIBLE);

			} else {
				switch (dataToAdapt.type) {
					case "ppv":
						break;
					default:
						String mDebug = DateUtilsEx.getCorrectedDate("dd LLL, HH:mm", mDebug_Start);
						cardView.getTime().setText(mDebug);
						cardView.getTime().setVisibility(View.VISIBLE);
						break;
				}


			}

		} else if (!TextUtils.isEmpty(dataToAdapt.data.published_at)) {
			long publishedMillis = DateUtilsEx.getCorrectDateInMillis(dataToAdapt.data.published_at);
			String timeNow = DateUtilsEx.getCorrectedDate("dd LLL, HH:mm", publishedMillis);
			cardView.getTime().setText(timeNow);
			cardView.getTime().setVisibility(View.VISIBLE);

		}

		// The age rating is shown only when non-empty, and is hidden explicitly otherwise because
		// a reused card may still show it.
		if (dataToAdapt.data.pg != null && !dataToAdapt.data.pg.isEmpty()) {
			cardView.getPg().setText(dataToAdapt.data.pg);
			cardView.getPg().setVisibility(View.VISIBLE);
		}
		else {
			cardView.getPg().setVisibility(View.GONE);
		}

		cardView.getTitle().setText(dataToAdapt.data.title);

		if (dataToAdapt.data.subtitle != null && !dataToAdapt.data.subtitle.isEmpty()) {
			cardView.getDescription_text().setText(dataToAdapt.data.subtitle);
			cardView.getDescription_text().setVisibility(View.VISIBLE);
		} else {
			cardView.getDescription_text().setVisibility(View.GONE);
			cardView.getDescription_text().setText("");
		}
		// Each URL is drawn into both the plain image and the focus image shown while focused. An
		// image object with an empty URL loads nothing, and the placeholder below is not used for
		// it either.
		if (dataToAdapt.data.image != null && !dataToAdapt.data.image.getUrl().isEmpty()) {
			drawImage(dataToAdapt.data.image.getUrl(), cardView.getImage(), cardView.getContext());
			drawImage(dataToAdapt.data.image.getUrl(), cardView.getFocusImage(), cardView.getContext());

		}
		// the background, when present, replaces the image
		if (dataToAdapt.data.background != null && !dataToAdapt.data.background.getUrl().isEmpty()) {
			drawImage(dataToAdapt.data.background.getUrl(), cardView.getImage(), cardView.getContext());
			drawImage(dataToAdapt.data.background.getUrl(), cardView.getFocusImage(), cardView.getContext());

		}
		// The bundled placeholder is used only when both the image and the background are null.
		if (dataToAdapt.data.background == null && dataToAdapt.data.image == null) {

			Glide.with(cardView.getContext())
				.load(R.drawable.turnir)
				.thumbnail(0.3f)
				.into(cardView.getImage());
			Glide.with(cardView.getContext())
				.load(R.drawable.turnir)
				.thumbnail(0.3f)
				.into(cardView.getFocusImage());
		}
	}

	/**
	 * URLs containing ".svg" in any letter case load as PictureDrawable with no disk caching, and
	 * all others load as regular drawables cached on disk. Both fall back to the bundled
	 * placeholder on error and fade in.
	 */
	private void drawImage(String elem, ImageView imageView, Context context) {

		if (elem.toLowerCase().contains(".svg")) {
			RequestBuilder<PictureDrawable> requestBuilder = Glide.with(context)
				.as(PictureDrawable.class)
				.load(elem)
				.apply(new RequestOptions()
					.diskCacheStrategy(DiskCacheStrategy.NONE))
				.error(R.drawable.turnir);

			requestBuilder
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(imageView);
		} else {

			RequestBuilder<Drawable> requestBuilder = Glide.with(context)
				.load(elem)
				.apply(new RequestOptions()
					.diskCacheStrategy(DiskCacheStrategy.ALL))
				.error(R.drawable.turnir);
			requestBuilder
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(imageView);

		}
	}

	/**
	 * Clears pending Glide loads on both image views, so a recycled card does not receive a late
	 * image from its old item.
	 */
	@Override
	public void onUnbindViewHolder(ViewHolder viewHolder) {
		Log.d(TAG, "onUnbindViewHolder");
		ValvoroV3CardView cardView = (ValvoroV3CardView) viewHolder.view;
		Glide.with(cardView.getContext()).clear(cardView.getImage());
		Glide.with(cardView.getContext()).clear(cardView.getFocusImage());

		// Drops the references; later focus changes then skip populate.
		cardView.setTag(null);
		this.data = null;
		this.cardView = null;

	}

	/**
	 * Returns the last bound card, or null before any bind and after any unbind.
	 */
	public BaseCardView getView() {
		return this.cardView;
	}

	/**
	 * Reports the last focus state set on any of this presenter's cards.
	 */
	public boolean isSelected() {
		return this.selectedEx;
	}

	/**
	 * Returns the last bound item, or null before any bind and after any unbind.
	 */
	public ShelveData getData() {
		return this.data;
	}
}
