/*
 * Builds ScheduleNowV1CardView cards showing a program's times, age rating, title, image and a
 * progress bar with a scaled play thumb. Each card's bound OnAirSchedule is kept in a WeakHashMap
 * keyed by the view. The card's setSelected looks the item up to mark it checked, and setActivated
 * looks it up to re-run populate against the current clock. The most recently bound card and item,
 * and the last selection flag, are also kept in instance fields, exposed through the getters. Any
 * unbind clears these fields.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.schedule;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.ui.cards.view.schedule.ScheduleNowV1CardView;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.Calendar;
import java.util.WeakHashMap;

    /**
     * Ui элемент программы дня, текущие программа
     */
    public class ScheduleNowV1Presenter extends Presenter {
        private static final String TAG ="ScheduleCardNowV1P";

        /**
         * Like onair, this field is replaced by each bind and set to null by each unbind, so it
         * refers only to the latest bound card.
         */
        private ScheduleNowV1CardView cardView;
        private OnAirSchedule onair;
        /**
         * Maps each card view to the item bound to it. Keys are weakly held, so a card view that
         * is no longer referenced elsewhere can be garbage-collected even without an unbind.
         */
        private final WeakHashMap<View, OnAirSchedule> items = new WeakHashMap<>();

        /**
         * Records the selection state most recently applied to any card, including the false set
         * when each card is created.
         */
        private boolean selectedEx = false;

        /**
         * When selected, a glow background is built from one gold color used twice and the 12dp
         * size used three times, and the focus marker is shown. When unselected, the glow is
         * cleared and the marker becomes INVISIBLE, so the layout stays the same.
         */
        private void updateCardBackgroundColor(ScheduleNowV1CardView view, boolean selected) {

            selectedEx = selected;

            if (selected) {

                Drawable background = UtilsMethods.getBackgroundWithGlow(
                        view.getGlow(),
                        view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                        view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                        view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                        view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                        view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp));

                view.getGlow().setBackground(background);

                view.getFocused().setVisibility(View.VISIBLE);
            }
            else {
                view.getGlow().setBackground(null);
                view.getFocused().setVisibility(View.INVISIBLE);
            }
        }


        /**
         * Создание представления ячейки
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            Log.d(TAG, "onCreateViewHolder");

            ScheduleNowV1CardView cardView = new ScheduleNowV1CardView(parent.getContext()){
                @Override
                public void setSelected(boolean selected) {

                    updateCardBackgroundColor(this, selected);

                    // The lookup returns null before the first bind and after an unbind, so
                    // selection then changes no item.
                    OnAirSchedule item = items.get(this);
                    if (item != null)
                        item.setChecked(selected);

                    super.setSelected(selected);
                }

                @Override
                public void setActivated(boolean activated) {
                    // super runs first; populate is then called again so the progress reflects the
                    // time of activation.
                    super.setActivated(activated);

                    // The item bound to this particular card is used.
                    OnAirSchedule item = items.get(this);
                    if (item != null)
                        populate(this, item);

                }
            };

            cardView.setFocusable(true);
            cardView.setFocusableInTouchMode(true);
            // Each new card starts unselected, which also resets selectedEx.
            updateCardBackgroundColor(cardView, false);
            return new ViewHolder(cardView);
        }

        /**
         * Привязка данных к элементу схемы и их отображения
         */
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {

            onair = (OnAirSchedule)item;
            ScheduleNowV1CardView cardView = (ScheduleNowV1CardView)viewHolder.view;
            this.cardView = cardView;
            // The card is registered in the map before populate, so setSelected and setActivated
            // can find the item from then on.
            items.put(cardView, onair);

            populate(cardView, onair);
        }

        /**
         * Заполнение карточки данными
         * Вызывается из onBindViewHolder и при активации карточки
         */
        public void populate(ScheduleNowV1CardView view, OnAirSchedule model){

            // Both times become epoch milliseconds and are displayed separately in HH:mm form.
            long ms_start = DateUtilsEx.getCorrectDateInMillis(model.getDt_start());
            long ms_finish = DateUtilsEx.getCorrectDateInMillis(model.getDt_finish());

            String dtS = DateUtilsEx.getCorrectedDate("HH:mm", ms_start);
            String dtF = DateUtilsEx.getCorrectedDate("HH:mm", ms_finish);

            view.getTime_start().setText(dtS);
            view.getTime_end().setText(dtF);

            // The rating view appears only for a non-null, non-empty rating; otherwise it is GONE.
            if (!(model.getPg()==null) && !model.getPg().isEmpty()){
                view.getPg().setText(model.getPg());
                view.getPg().setVisibility(View.VISIBLE);
            }
            else
                view.getPg().setVisibility(View.GONE);


            // A present subtitle is appended to the title after one space.
            if (TextUtils.isEmpty(model.getSubtitle())) {
                view.getDescription_text().setText(
                        model.getTitle());
            } else {
                view.getDescription_text().setText(
                        model.getTitle() + " " + model.getSubtitle());
            }

            long milliseconds = Calendar.getInstance().getTimeInMillis();

            // масштабируем иконку play под размер ползунка
            int progressWidth = view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_16dp);

            // The play icon is decoded on every call and scaled into a square bitmap with sides of
            // the 16dp size in pixels. The full source is mapped onto the full target, so a
            // non-square source would be stretched.
            Bitmap mainImage = BitmapFactory.decodeResource(view.getContext().getResources(), R.drawable.play_1);

            Bitmap resizeImage = android.graphics.Bitmap.createBitmap(progressWidth, progressWidth, android.graphics.Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resizeImage);
            canvas.drawBitmap(mainImage,
                    new Rect(0, 0, mainImage.getWidth(), mainImage.getHeight()),
                    new Rect(0, 0, resizeImage.getWidth(), resizeImage.getHeight()),
                    null);

            Drawable d = new BitmapDrawable(view.getContext().getResources(), resizeImage);
            // The thumb is replaced on every populate, including the calls made when the card is
            // activated.
            view.getProgress().setThumb(d);

            // An upcoming program shows an empty bar. A finished one shows a full bar.
            if (ms_start > milliseconds) {

                view.getProgress().setMax(1);
                view.getProgress().setProgress(0);

            } else if (ms_start <= milliseconds && ms_finish > milliseconds) {

                // For a program from 12:00 to 13:00 viewed at 12:15, max is 3,600,000 ms and cur
                // is 900,000 ms, so the bar is a quarter full.
                int max = (int) (ms_finish - ms_start);

                view.getProgress().setMax(max);

                int cur = (int) (milliseconds - ms_start);

                view.getProgress().setProgress(cur);


            } else {

                view.getProgress().setMax(1);
                view.getProgress().setProgress(1);
            }


            //очищаем ImageView перед загрузкой новой картинки
            Glide.with(view.getContext()).clear(view.getChannel_image());

            // The image URL is loaded with full disk caching and stream_def on failure. Without an
            // image, the bundled back_img is loaded, so the view always receives a picture.
            if (model.getImage() != null)
                Glide.with(view.getContext()).load(model.getImage().getUrl())
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.drawable.stream_def))
                        .thumbnail(0.3f)
                        .into(view.getChannel_image());
            else
                Glide.with(view.getContext()).load(R.drawable.back_img)
                        .thumbnail(0.3f)
                        .apply(new RequestOptions()
                                .error(R.drawable.back_img))
                        .into(view.getChannel_image());
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
            Log.d(TAG, "onUnbindViewHolder");

            ScheduleNowV1CardView cardView = (ScheduleNowV1CardView)viewHolder.view;
            // Cancelling the image request and removing the map entry stop the card from acting on
            // this item. The shared presenter fields are then cleared.
            Glide.with(cardView.getContext()).clear(cardView.getChannel_image());
            items.remove(cardView);

            onair = null;

            this.cardView = null;
        }

        /**
         * Returns the latest bound card, or null once any card has been unbound.
         */
        public BaseCardView getView() {
            return cardView;
        }

        /**
         * Returns the last selection change on any of this presenter's cards, which need not be
         * the card from getView.
         */
        public boolean isSelected() {
            return selectedEx;
        }

        /**
         * Returns the latest bound item, or null after any unbind.
         */
        public OnAirSchedule getOnAirSchedule(){
            return onair;
        }
}
