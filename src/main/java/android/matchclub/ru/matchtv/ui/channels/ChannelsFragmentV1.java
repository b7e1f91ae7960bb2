/*
 * Shows a Leanback row of on-air channel cards above a details panel for the selected card.
 * ChannelsRowPresenter delivers results through onLoadData, onError and onNetworkError. Selection
 * changes are debounced through detailsHandler into updateData, which fills in the times, title,
 * rating, progress bar, image and screen background. While the fragment is resumed, a Timer posts
 * a tick every five seconds. On each tick, if the page is visible, it either reloads the list when
 * some program has finished or rebinds the unselected cards. The list, position and
 * updateEndProgram fields are shared between these paths.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.adapters.Option;
import android.matchclub.ru.matchtv.moxy.MvpRowSupportFragmentEx;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.CheckResultV5;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.adv.AdvResponse;
import android.matchclub.ru.matchtv.rest.model.news.News;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.rest.model.vitrina.VitrinaItem;
import android.matchclub.ru.matchtv.ui.activate.ActivateActivity;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.IconItemPresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.ListRowPresenterEx;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.LoadingV1Presenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.channel.ChannelV1Presenter;
import android.matchclub.ru.matchtv.ui.cards.view.base.LoadingCardV1View;
import android.matchclub.ru.matchtv.ui.cards.view.base.LoadingCardView;
import android.matchclub.ru.matchtv.ui.playerV2.player.PlaybackActivityV1;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.widgets.BackgroundManagerHelperV1;
import android.matchclub.ru.matchtv.widgets.SimpleProgressBar;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.TitleHelper;
import androidx.leanback.widget.VerticalGridView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * Implements ChannelsRowsView so the presenter can push results to this screen, which holds a
 * single row of on-air cards.
 */
public class ChannelsFragmentV1 extends MvpRowSupportFragmentEx implements ChannelsRowsView {

    public static final String TAG = "ChannelsFragmentV1";
    /**
     * Tick interval of the refresh timer: 5 * 1000 = 5000 ms, used both as the first delay and as
     * the period.
     */
    private static final long UPDATE_PERIOD = 5 * 1000;
    private static final long DELAY_UPDATE_PERIOD = 5 * 1000;
    /**
     * Set by App.getAppComponent().inject in onCreate and read in the click listener to decide
     * whether a paid channel needs activation.
     */
    @Inject
    PreferenceHelper preferences;
    /**
     * onCreate calls getOnAir on this at its end, and updateProgress and haveEndProgram skip their
     * work while getLoadState returns true.
     */
    @InjectPresenter
    ChannelsRowPresenter mPresenter;
    private SimpleProgressBar progress;
    private TextView date_start;
    private TextView date_end;
    private TextView channel;
    private TextView description;
    private TextView pg;
    private ImageView program_image;
    private ArrayObjectAdapter mRowsAdapter;
    private View program_layout;
    private View container_list;
    private View program_image_wrap;
    private ProgressWheel progress_wheel;
    private View error_panel;
    private BackgroundManagerHelperV1 backgroundManager;
    /**
     * Built along with the fragment, so its messages are handled on the Looper of the thread that
     * creates the fragment.
     */
    private TimerHandler mHandler = new TimerHandler(this);
    private Timer mTimerCounter;
    /**
     * Debounced details update, posted on detailsHandler by selection changes and by
     * setUserVisibleHint.
     */
    private Runnable detailsRunnable;
    private TitleHelper mTitleHelper;
    /**
     * Adapter of the single card row. It holds OnAirItem cards, or one Option placeholder when a
     * result is empty, or a loading card after that placeholder is clicked.
     */
    private ArrayObjectAdapter nowListRowAdapter;
    /**
     * Copy of the last non-empty result; haveEndProgram scans it for finished programs, and
     * updateProgress does nothing while it is empty.
     */
    private ArrayList<OnAirItem> list = new ArrayList<>();
    private Button btnRetry;
    private Handler detailsHandler = new Handler();

    /**
     * Last selected OnAirItem; the debounced runnable detailsRunnable reads it when it fires, not at post time.
     */
    private OnAirItem item = null;
    /**
     * Adapter index of the selected card, or -1 when indexOf does not find the item;
     * updateProgress skips this index when rebinding.
     */
    private int position = 0;
    /**
     * Set to true just before a reload caused by a finished program, so the next onLoadData keeps
     * the current selection instead of jumping to position 0.
     */
    private boolean updateEndProgram = false;
    /**
     * True until the first non-null item is selected; while it is true, becoming visible schedules
     * an initial selection and focus.
     */
    private boolean first_iterate = true;

    public void setTitleHelper(TitleHelper titleHelper) {
        mTitleHelper = titleHelper;
    }

    @Override
    protected VerticalGridView findGridViewFromRoot(View view) {
        // The Leanback grid sits in container_list of this fragment's own layout, so the grid
        // lookup goes through that view.
        return view.findViewById(R.id.container_list);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The background helper needs the Activity, so it is built here and released in onDetach.
        backgroundManager = new BackgroundManagerHelperV1(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        backgroundManager.release();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");

        // Injection runs before super.onCreate, so preferences is set before base-class or
        // listener code can use it.
        App.getAppComponent().inject(this);

        super.onCreate(savedInstanceState);

        detailsRunnable = new Runnable() {
            @Override
            public void run() {
                // The runnable can fire 250 ms after a selection; returning when detached keeps
                // updateData from touching the views of a fragment that has left its activity.
                if (getActivity() == null)
                    return;

                updateData(item);
            }
        };

        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                       RowPresenter.ViewHolder rowViewHolder, Row row) {
                if (item != null)
                    first_iterate = false;

                Log.i(TAG, "onItemSelected: " + item + " row " + row);

                // indexOf returns -1 for an item that is not in the card adapter.
                position = nowListRowAdapter.indexOf(item);

                if (item instanceof OnAirItem) {
                    ChannelsFragmentV1.this.item = (OnAirItem) item;
                    // Delay the details update so fast scrolling does not refresh on every item
                    detailsHandler.removeCallbacksAndMessages(null);
                    // detailsHandler is a single-purpose handler, so clearing all its callbacks only cancels
                    // the previous pending detailsRunnable.
                    detailsHandler.postDelayed(detailsRunnable, 250);
                }
            }
        });

        IconItemPresenter mIconItemPresenter = new IconItemPresenter();
        ChannelV1Presenter cardPresenter = new ChannelV1Presenter();
        LoadingV1Presenter mLoadingPresenter = new LoadingV1Presenter();

        nowListRowAdapter = new ArrayObjectAdapter();
        // Picks a card view for each item type: OnAirItem and any unknown type use the channel
        // card, Option uses the icon card and LoadingCardV1View uses the loading card.
        nowListRowAdapter.setPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                if (item instanceof OnAirItem)
                    return cardPresenter;
                else if (item instanceof Option)
                    return mIconItemPresenter;
                else if (item instanceof LoadingCardV1View) {
                    return mLoadingPresenter;
                } else {
                    return cardPresenter;
                }
            }
        });

        setAllowEnterTransitionOverlap(true);

        // Tells a hosting browse fragment that this page's content is ready; the call is skipped
        // when there is no host.
        if (getMainFragmentAdapter() != null && getMainFragmentAdapter().getFragmentHost() != null)
            getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());

        ListRowPresenterEx listRowPresenter = new ListRowPresenterEx();
        listRowPresenter.setShadowEnabled(false);
        mRowsAdapter = new ArrayObjectAdapter(listRowPresenter);

        mRowsAdapter.clear();

        // One headerless row holds all the cards, so mRowsAdapter contains a single ListRow.
        ListRow mRowList = new ListRow(null, nowListRowAdapter);
        mRowsAdapter.add(mRowList);

        setAdapter(mRowsAdapter);

        // First load; its result comes back through onLoadData or one of the error callbacks.
        mPresenter.getOnAir(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        channel = view.findViewById(R.id.channel);
        description = view.findViewById(R.id.description);
        program_image = view.findViewById(R.id.program_image);
        progress = view.findViewById(R.id.progress);
        date_start = view.findViewById(R.id.date_start);
        date_end = view.findViewById(R.id.date_end);
        pg = view.findViewById(R.id.pg);
        program_layout = view.findViewById(R.id.program_layout);
        container_list = view.findViewById(R.id.container_list);
        program_image_wrap = view.findViewById(R.id.program_image_wrap);
        progress_wheel = view.findViewById(R.id.progress_wheel);
        error_panel = view.findViewById(R.id.error_panel);
        btnRetry = view.findViewById(R.id.btnRetry);

        // Clears the details and shows an empty progress bar (max 1, value 0) until the first
        // updateData runs.
        date_start.setText("");
        date_end.setText("");
        channel.setText("");
        description.setText("");
        progress.setMaxProgress(1);
        progress.setProgress(0);

        // Starting state shows only the spinner; updateData later reveals the list and details and
        // hides the spinner.
        progress_wheel.setVisibility(View.VISIBLE);
        container_list.setVisibility(View.INVISIBLE);
        program_layout.setVisibility(View.INVISIBLE);
        program_image_wrap.setVisibility(View.INVISIBLE);
        error_panel.setVisibility(View.GONE);

        // Retry after an error: swaps the error panel for the spinner and requests the list again.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick");
                hideError();
                showProgress();
                mPresenter.getOnAir(false);
            }
        });

        showProgress();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onLoadData(ArrayList<OnAirItem> result, boolean hasError) {
        if (result != null && result.size() > 0) {
            Log.d(TAG, "result = " + result.size());
            // addAll copies the references into this fragment's own list, so later changes to the
            // result list do not reach haveEndProgram.
            list.clear();
            list.addAll(result);

            if (nowListRowAdapter.size() == result.size()) {
                for (int i = 0; i < nowListRowAdapter.size(); i++) {
                    nowListRowAdapter.replace(i, result.get(i));
                }
            } else {
                nowListRowAdapter.clear();
                nowListRowAdapter.addAll(0, result);
            }
        } else {
            nowListRowAdapter.clear();

            Option lb = new Option(0, "Спусок пуст", "Нет трансляций", R.drawable.ic_refresh);
            nowListRowAdapter.add(lb);
        }

        // After 150 ms, selection moves to 0 only for loads not caused by the end-program check;
        // while the fragment is still attached, the flag is cleared either way.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {

                        if (getContext() != null) {
                            if (!updateEndProgram)
                                setSelectedPosition(0);

                            updateEndProgram = false;
                        }
                    }
                }, 150);
    }

    @Override
    public void onError(ErrorItem e) {
        Log.d(TAG, "onError");
        nowListRowAdapter.clear();
        hideProgress();
        showError();
    }

    @Override
    public void onNetworkError() {
        Log.d(TAG, "onError");
        nowListRowAdapter.clear();
        hideProgress();
        showError();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_channels_v2;
    }

    @Override
    public void onResume() {
        super.onResume();
        initCounterTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelCounterTimer();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (item != null) {
                detailsHandler.removeCallbacksAndMessages(null);
                detailsHandler.postDelayed(detailsRunnable, 150);
            }

            if (first_iterate) {
                new Handler().postDelayed(
                        new Runnable() {
                            public void run() {

                                if (getActivity() != null) {
                                    setSelectedPosition(1);
                                    setFocused();

                                    if (nowListRowAdapter != null && nowListRowAdapter.size() > 0)
                                        Log.d(TAG, "nowListRowAdapter.get(0); " + nowListRowAdapter.get(0));
                                }
                            }
                        }, 300);
            }
        }
    }

    /**
     * Fills the details panel from one item and reveals the list and panel. Progress example:
     * start 10:00, finish 11:00 and now 10:15 give a max of 3,600,000 ms and progress of 900,000,
     * a quarter of the bar. A program that has not started yet shows 0 of 1.
     */
    private void updateData(OnAirItem onAirItem) {
        if (onAirItem == null || getContext() == null)
            return;

        container_list.setVisibility(View.VISIBLE);
        program_layout.setVisibility(View.VISIBLE);
        program_image_wrap.setVisibility(View.VISIBLE);

        hideProgress();
        hideError();

        Log.d(TAG, "updateData = " + getUserVisibleHint());

        long date_start_item = DateUtilsEx.getCorrectDateInMillis(onAirItem.getDt_start());
        long date_end_item = DateUtilsEx.getCorrectDateInMillis(onAirItem.getDt_finish());

        String dstart = DateUtilsEx.getCorrectedDate("HH:mm", date_start_item);
        String dend = DateUtilsEx.getCorrectedDate("HH:mm", date_end_item);

        if (onAirItem.getPg() != null && !onAirItem.getPg().isEmpty()) {
            pg.setText(onAirItem.getPg());
            pg.setVisibility(View.VISIBLE);
        } else {
            pg.setVisibility(View.GONE);
        }

        date_start.setText(dstart);
        date_end.setText(dend);

        channel.setText(onAirItem.getChannel().getTitle());
        // The subtitle is appended after a space only when it is non-empty.
        if (TextUtils.isEmpty(onAirItem.getSubtitle()))
            description.setText(onAirItem.getTitle());
        else
            description.setText(onAirItem.getTitle() + " " + onAirItem.getSubtitle());

        long current = Calendar.getInstance().getTimeInMillis();
        if (date_start_item > current) {
            progress.setMaxProgress(1);
            progress.setProgress(0);

        } else if (date_start_item <= current && date_end_item > current) {
            progress.setMaxProgress((int) (date_end_item - date_start_item));
            progress.setProgress((int) (current - date_start_item));
        }

        // Clearing first cancels any pending load into program_image, so a slower request for an
        // earlier selection cannot overwrite this one.
        Glide.with(getContext()).
                clear(program_image);

        if (onAirItem.getImage() != null) {
            // The shared background changes only while this page is visible to the user.
            if (getUserVisibleHint()) {
                backgroundManager.updateBackground(onAirItem.getImage().getUrl());
            }

            Glide.with(getContext()).
                    load(onAirItem.getImage().getUrl()).
                    apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.stream_def)).
                    transition(DrawableTransitionOptions.withCrossFade()).
                    listener(new RequestListener<Drawable>() {
                        // On failure the background falls back to the default image; returning
                        // false lets Glide show the error drawable set in the request options.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (getUserVisibleHint()) {
                                backgroundManager.updateBackground(getResources().getDrawable(R.drawable.stream_def));
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the drawable into program_image with
                            // the cross-fade.
                            return false;
                        }
                    }).
                    into(program_image);
        } else {
            // Without an image, the background is cleared and the default drawable is shown.
            if (getUserVisibleHint()) {
                backgroundManager.clearBackground();
            }

            Glide.with(getContext()).
                    load(R.drawable.stream_def).
                    into(program_image);
        }
    }

    /**
     * Cancels any previous timer first, so repeated onResume calls leave exactly one timer. The
     * first tick comes after 5000 ms, then one every 5000 ms.
     */
    private void initCounterTimer() {
        cancelCounterTimer();
        mTimerCounter = new Timer();

        // Ticks are delivered to the main thread through mHandler
        mTimerCounter.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mHandler.obtainMessage(1).sendToTarget();
            }
        }, UPDATE_PERIOD, UPDATE_PERIOD);
    }

    /**
     * A cancelled Timer cannot take new tasks, so the field is nulled and initCounterTimer builds
     * a fresh one.
     */
    private void cancelCounterTimer() {
        if (mTimerCounter != null) {
            mTimerCounter.cancel();
            mTimerCounter.purge();
            mTimerCounter = null;
        }
    }

    /**
     * Message code 1 is the only code the timer task sends.
     */
    private void handleTimer(Message msg) {
        if (msg.what == 1) {
            updateProgress();
        }
    }

    /**
     * Does nothing while the page is hidden, the list is empty or the presenter reports loading.
     * If any program has finished, the list is reloaded with updateEndProgram set. Otherwise every
     * card except the one at position is rebound, leaving the selected card's view untouched.
     */
    private void updateProgress() {
        if (!getUserVisibleHint())
            return;

        Log.d(TAG, "updateProgress");

        if (list != null && list.size() > 0 && !mPresenter.getLoadState()) {
            if (haveEndProgram()) {
                updateEndProgram = true;
                mPresenter.getOnAir(false);
            } else {
                if (nowListRowAdapter != null) {
                    for (int i = 0; i < nowListRowAdapter.size(); i++) {
                        if (position != i)
                            nowListRowAdapter.notifyItemRangeChanged(i, 1);
                    }
                }
            }
        }
    }

    private void showProgress() {
        progress_wheel.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progress_wheel.setVisibility(View.GONE);
    }

    private void showError() {
        error_panel.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        error_panel.setVisibility(View.GONE);
    }

    /**
     * Returns true as soon as any item's finish time is at or before now, for example finish 11:00
     * and now 11:00:03. Null items are skipped, and an empty list or a loading presenter gives
     * false.
     */
    private boolean haveEndProgram() {
        if (list != null && list.size() > 0 && !mPresenter.getLoadState()) {
            long currentTime = System.currentTimeMillis();

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    OnAirItem item = list.get(i);

                    if (item != null) {
                        long millis_finish = DateUtilsEx.getCorrectDateInMillis(item.getDt_finish());

                        if (currentTime >= millis_finish) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * These view callbacks have empty bodies; this screen acts on onLoadData, onError and
     * onNetworkError.
     */
    @Override
    public void onADVShow(AdvResponse response) {

    }

    @Override
    public void onCheckChannel(CheckResultV5 checkResult, ProductsListResponse products) {

    }

    @Override
    public void onCheckChannelError(ErrorItem e) {

    }

    @Override
    public void onErrorRecordPPV(ErrorItem e) {

    }

    @Override
    public void onLoadHighlights(ArrayList<News> result, boolean hasError, boolean append, int page, boolean hasMore) {

    }

    @Override
    public void onLoadRecordPPV(ArrayList<OnAirSchedule> result, boolean hasError, int page, boolean hasMore) {

    }

    @Override
    public void onLoadReviews(ArrayList<News> result, boolean hasError, boolean append, int page, boolean hasMore) {

    }

    @Override
    public void onLoadTVPrograms(ArrayList<News> result, boolean hasError, boolean append, int page, boolean hasMore) {

    }

    @Override
    public void onLoadTodayPPV(ArrayList<OnAirSchedule> result, boolean hasError, int page, boolean hasMore) {

    }

    @Override
    public void onLoadValvoro(ArrayList<VitrinaItem> result, boolean hasError, boolean append, int page, boolean hasMore) {

    }

    @Override
    public void onPurchase() {

    }

    @Override
    public void onPurchaseFlow(Integer code) {

    }

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onStopLoadLoad() {

    }

    @Override
    public void onTodayError(ErrorItem e) {

    }

    /**
     * Playing a paid channel needs a login; without one, the activation screen opens for that
     * channel id. Clicking the Option placeholder instead swaps in a loading card and reloads.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            Log.d(TAG, "onItemClicked");

            if (item instanceof OnAirItem) {
                OnAirItem onAirItem = (OnAirItem) item;

                if (onAirItem.getChannel().isPaid() && !preferences.isLogin()) {
                    ActivateActivity.start3(getActivity(), onAirItem.getChannel().getId());
                } else {
                    PlaybackActivityV1.start(getActivity(), onAirItem.getChannel().getId(), null, 0);
                }
            } else if (item instanceof Option) {
                nowListRowAdapter.clear();
                nowListRowAdapter.add(0, new LoadingCardV1View(getActivity()));

                nowListRowAdapter.notifyArrayItemRangeChanged(0, 1);

                mPresenter.getOnAir(false);
            }
        }
    }

    /**
     * Holds the fragment through a WeakReference so queued tick messages do not keep a destroyed
     * fragment alive; messages that arrive after the fragment is collected are dropped.
     */
    static class TimerHandler extends Handler {
        private final WeakReference<ChannelsFragmentV1> mFragment;

        TimerHandler(ChannelsFragmentV1 f) {
            mFragment = new WeakReference<>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            ChannelsFragmentV1 f = mFragment.get();
            if (f != null)
                f.handleTimer(msg);
        }
    }
}
