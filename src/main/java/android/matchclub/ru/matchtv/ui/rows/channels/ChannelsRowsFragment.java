/*
 * Shows a single leanback row of channels currently on air and keeps it current. The MVP presenter
 * fetches the list and calls back onLoadData, onError or onNetworkError. These fill the row with
 * channel cards, or with one Option card that triggers a reload when clicked. While resumed, a
 * Timer posts a message every 30 seconds to a Handler, and the fragment then either reloads the
 * list when some program has finished or redraws all cards. The list field keeps the last loaded
 * items for that finish-time check.
 */
package android.matchclub.ru.matchtv.ui.rows.channels;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.adapters.Option;
import android.matchclub.ru.matchtv.moxy.MvpRowSupportFragment;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.IconItemPresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.LoadingPresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.channel.ChannelPresenter;
import android.matchclub.ru.matchtv.ui.cards.view.base.LoadingCardView;
import android.matchclub.ru.matchtv.ui.schedule.ScheduleActivity;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.TitleHelper;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ChannelsRowsFragment extends MvpRowSupportFragment implements ChannelsRowsFragmentsView {

    private static final String TAG = "ChannelsRowsFragment";
    private ArrayObjectAdapter nowListRowAdapter;
    private ArrayObjectAdapter mRowsAdapter;
    /**
     * Holds a copy of the last non-empty result. An error or empty result leaves it unchanged, so
     * the timer still checks the old items.
     */
    private ArrayList<OnAirItem> list = new ArrayList<>();
    private TitleHelper mTitleHelper;
    public ChannelsRowsFragment() {

    }

    public void setTitleHelper(TitleHelper titleHelper) {
        mTitleHelper = titleHelper;
    }

    @InjectPresenter
    ChannelsRowsFragmentsPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                       RowPresenter.ViewHolder rowViewHolder, Row row) {
                Log.i(TAG, "onItemSelected: " + item + " row " + row);
                // The title is shown only when the selected row is the first one or no rows exist
                // yet.
                if (mTitleHelper != null) {
                    mTitleHelper.showTitle(getAdapter() == null || getAdapter().size() == 0
                            || getAdapter().get(0) == row);
                }
            }
        });
        IconItemPresenter mIconItemPresenter = new IconItemPresenter();
        ChannelPresenter cardPresenter = new ChannelPresenter();
        LoadingPresenter mLoadingPresenter = new LoadingPresenter();
        HeaderItem header0 = new HeaderItem(0, getActivity().getResources().getString(R.string.channels));
        // Chooses the card presenter by item class: OnAirItem and any unknown type get the channel
        // card, Option gets the icon card, and LoadingCardView gets the loading card.
        PresenterSelector selector = new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                if (item instanceof OnAirItem) {
                    return cardPresenter;
                } else  if (item instanceof Option) {
                    return mIconItemPresenter;
                }else if(item instanceof LoadingCardView){
                    return mLoadingPresenter;
                }else
                    return cardPresenter;
            }
        };
        nowListRowAdapter = new ArrayObjectAdapter();
        nowListRowAdapter.setPresenterSelector(selector);
        setAllowEnterTransitionOverlap(true);
        // Reports to the hosting browse fragment, when one is attached, that this content fragment
        // is ready.
        if(getMainFragmentAdapter() != null && getMainFragmentAdapter().getFragmentHost() != null){
            getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
        }
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        mRowsAdapter.clear();
        mRowsAdapter.add(new ListRow(header0, nowListRowAdapter));
        setAdapter(mRowsAdapter);
        mPresenter.getOnAir();
        // The loading card at index 0 stays until a later result or error callback clears or
        // replaces it.
        this.nowListRowAdapter.add(0, new LoadingCardView(getActivity()));
        this.nowListRowAdapter.notifyArrayItemRangeChanged(0, 1);
    }

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onStopLoadLoad() {

    }

    @Override
    public void onLoadData(ArrayList<OnAirItem> result) {
        if(result != null && result.size()>0){
            Log.d(TAG, "result = "+result.size());
            list.clear();
            list.addAll(result);

                // With the same number of items they are replaced in place. For example, the
                // one-item loading card followed by a one-item result becomes that item at index
                // 0, while a five-item result clears the row and adds all five.
                if (nowListRowAdapter.size() == result.size())
                    for (int i = 0; i < nowListRowAdapter.size(); i++)
                        nowListRowAdapter.replace(i, result.get(i));
                else {
                    nowListRowAdapter.clear();
                    nowListRowAdapter.addAll(0, result);
                }
        }else{
            // Null or empty results show a placeholder Option, and clicking it reloads because
            // ItemViewClickedListener handles Option clicks.
            nowListRowAdapter.clear();
            nowListRowAdapter.add(new Option(0, "Спусок пуст", "Нет трансляций", R.drawable.ic_refresh));
        }
    }

    @Override
    public void onError(ErrorItem errorResponse) {
        Log.d(TAG, "onError");
        nowListRowAdapter.clear();
        // Any error replaces the whole row with one Option carrying the error message.
        nowListRowAdapter.add(new Option(0,"Ошибка", errorResponse.getMessage(), R.drawable.ic_refresh));
    }

    @Override
    public void onNetworkError() {
        Log.d(TAG, "onError");
        nowListRowAdapter.clear();
        nowListRowAdapter.add(new Option(0, "Ошибка", "Ошибка сети", R.drawable.ic_refresh));
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            Log.d(TAG, "onItemClicked");
            if (item instanceof OnAirItem) {
                   OnAirItem onAirItem = (OnAirItem) item;
                ScheduleActivity.start(getActivity(), onAirItem.getChannel().getId());
            }else if(item instanceof Option){
                // Clicking any Option card swaps the row for a loading card and requests the list
                // again.
                nowListRowAdapter.clear();
                nowListRowAdapter.add(0, new LoadingCardView(getActivity()));
                nowListRowAdapter.notifyArrayItemRangeChanged(0, 1);
                mPresenter.getOnAir();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
       // The timer is restarted on each resume and stopped in onPause, so polling runs only while
       // the fragment is resumed.
       initCounterTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelCounterTimer();
    }

    /**
     * Created with the fragment, so timer messages are handled on the thread that constructed it
     * rather than on the Timer thread.
     */
    private TimerHandler mHandler = new TimerHandler(this);

    static class TimerHandler extends Handler {
        /**
         * A weak reference lets a queued message run without keeping the fragment alive; messages
         * arriving after it is collected are dropped.
         */
        private final WeakReference<ChannelsRowsFragment> mFragment;

        TimerHandler(ChannelsRowsFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ChannelsRowsFragment fragment = mFragment.get();
            if (fragment != null) {
                fragment.handleTimer(msg);
            }
        }
    }

    private Timer mTimerCounter;

    /**
     * The first tick comes 3000 ms after resume, then one every 30000 ms.
     */
    private static long UPDATE_PERIOD = 30 * 1000;
    private static long DELAY_UPDATE_PERIOD = 3 * 1000;

    private void initCounterTimer() {
        // Cancelling first keeps a second resume from leaving two timers running.
        cancelCounterTimer();
        mTimerCounter = new Timer();
        mTimerCounter.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so it only posts message 1 and leaves UI work to
                // the handler.
                mHandler.obtainMessage(1).sendToTarget();
            }
        }, DELAY_UPDATE_PERIOD, UPDATE_PERIOD);
    }

    private void cancelCounterTimer() {
        if (mTimerCounter != null) {
            mTimerCounter.cancel();
            mTimerCounter.purge();
            mTimerCounter = null;
        }
    }

    private void handleTimer(Message msg) {
        if (msg.what == 1) {
            updateProgress();
        }
    }

    private void updateProgress() {

        Log.d(TAG, "updateProgress");
        // Skipped while nothing is loaded or a request is already in flight, so ticks do not start
        // overlapping requests.
        if(list != null && list.size()>0 && !mPresenter.getLoadState())
            if(haveEndProgram())
                mPresenter.getOnAir();
            else {
                // Otherwise every card is marked changed and rebound by its presenter, without a
                // new request.
                if (nowListRowAdapter != null)
                    nowListRowAdapter.notifyArrayItemRangeChanged(0, nowListRowAdapter.size());
            }


    }

    /**
     * Returns true at the first item whose dt_finish, converted by
     * DateUtilsEx.getCorrectDateInMillis, is at or before now. For example, an item ending at
     * 12:00 makes this true on any tick from 12:00 on.
     */
    private boolean haveEndProgram(){
        if(list != null && list.size()>0 && !mPresenter.getLoadState()) {
            long currntTime = System.currentTimeMillis();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    OnAirItem item = list.get(i);
                    if (item != null)
                        if (currntTime >= DateUtilsEx.getCorrectDateInMillis(item.getDt_finish())) {
                            return true;
                        }
                }
            }

        }
        return false;
    }
}
