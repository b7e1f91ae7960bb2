/*
 * Access is checked when the view is created, through getCheck. onLoadData answers by dropping all
 * rows and asking for the schedule from now; each onLoadScheduleData answer is then typed and
 * merged into rows keyed by day. days mirrors mRowsAdapter and drives both the next-day request
 * and the retyping in onSchedule. Any result coming back to resultLauncher repeats the check,
 * which rebuilds the schedule from scratch. The presenter's load state gates next-day requests and
 * is cleared whenever data or an error arrives.
 */
package android.matchclub.ru.matchtv.ui.schedule;

import android.content.Intent;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.ChannelInfo;
import android.matchclub.ru.matchtv.rest.model.CheckResult;
import android.matchclub.ru.matchtv.rest.model.CheckResultV5;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.rest.model.shcedule.ScheduleWeek;
import android.matchclub.ru.matchtv.moxy.MvpRowSupportFragment;
import android.matchclub.ru.matchtv.ui.activate.ActivateActivity;
import android.matchclub.ru.matchtv.ui.cards.presenters.schedule.ScheduleDisabledV1Presenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.schedule.ScheduleNowV1Presenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.schedule.ScheduleV1Presenter;
import android.matchclub.ru.matchtv.ui.playerV2.player_ppv.PlaybackPPVActivityV2;
import android.matchclub.ru.matchtv.ui.variant_purchase.VariantProducts;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.util.ArrayList;

/**
 * One channel's schedule as rows of cards, a row a day: it opens on yesterday and today
 * (ScheduleRowPresenter.getScheduleEx) and adds the next day when the last row is selected.
 * A click on a programme that has started and ended less than a day ago plays the channel at
 * it, sends a guest to activation or a logged-in user without the channel to its products,
 * as ScheduleFragmentV5 routes.
 */
public class ScheduleRowFragment extends MvpRowSupportFragment implements ScheduleRowView {
    private static final String CHANNEL_ID = "channel_id";
    /**
     * 24 × 3600 × 1000 = 86,400,000 ms, computed as a long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @InjectPresenter
    ScheduleRowPresenter mPresenter;

    private PreferenceHelper preferences;

    /**
     * 0 when the fragment was created without arguments.
     */
    private int channel_id;
    /**
     * The latest access check, null until onLoadData delivers one; a null check counts as not
     * allowed.
     */
    private CheckResult check;
    private ArrayObjectAdapter mRowsAdapter;
    private ActivityResultLauncher<Intent> resultLauncher;
    /**
     * The day rows in the order they were added, the same rows as in mRowsAdapter; each row's id
     * is its day value.
     */
    private final ArrayList<ListRow> days = new ArrayList<>();
    /** A day came back empty: the schedule ends there and no later day is asked for. */
    private boolean lastDay;

    public static ScheduleRowFragment getInstance(int channel_id) {
        ScheduleRowFragment fragment = new ScheduleRowFragment();
        Bundle args = new Bundle();
        args.putInt(CHANNEL_ID, channel_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here from the context on each creation.
        preferences = new PreferenceHelper(requireContext());
        channel_id = getArguments() != null ? getArguments().getInt(CHANNEL_ID) : 0;
        // Whatever activation or payment answers, the check is made again.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> mPresenter.getCheck(channel_id));
        // One ListRowPresenter draws every day row; each row brings its own card adapter built by
        // cards().
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setAdapter(mRowsAdapter);
        setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
            // Selecting the last day asks for the one after it.
            if (row != null && !days.isEmpty() && row == days.get(days.size() - 1)
                    && !lastDay && !mPresenter.getLoadState()) {
                mPresenter.getNext();
            }
        });
        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
            // Only schedule items react; clicks on anything else are ignored.
            if (item instanceof OnAirSchedule) onScheduleClicked((OnAirSchedule) item);
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter.getCheck(channel_id);
    }

    private void onScheduleClicked(OnAirSchedule item) {
        long now = System.currentTimeMillis();
        long start = DateUtilsEx.getCorrectDateInMillis(item.getDt_start());
        long end = DateUtilsEx.getCorrectDateInMillis(item.getDt_finish());
        // Future programmes and those that ended more than a day ago do nothing. Example: one that
        // ended 23 h ago passes, since 23 h ≤ DAY; one that ended 25 h ago, or starts in 10
        // minutes, returns here. A programme on air passes, because now − end is negative.
        if (start > now || now - end > DAY) return;
        if (check != null && check.isAllow()) {
            // Plays from the programme's start to finish strings, with purchase and shelf id 0;
            // the result repeats the check.
            PlaybackPPVActivityV2.playChannel(getActivity(), channel_id, item.getDt_start(), item.getDt_finish(), 0, 0, resultLauncher);
        } else if (!preferences.isLogin()) {
            // Not allowed and not logged in: activation opens and its result returns to
            // resultLauncher.
            ActivateActivity.startEx(getActivity(), 2, resultLauncher);
        } else {
            // Logged in without access: the presenter checks the channel, and onCheckChannel then
            // opens its products.
            mPresenter.checkChannel(channel_id);
        }
    }

    /** 251 on air, 250 ended within a day, 252 the rest, as ScheduleFragmentV5 types them. */
    private static void setTypes(ArrayList<OnAirSchedule> list) {
        long now = System.currentTimeMillis();
        for (OnAirSchedule item : list) {
            long start = DateUtilsEx.getCorrectDateInMillis(item.getDt_start());
            long end = DateUtilsEx.getCorrectDateInMillis(item.getDt_finish());
            // Both bounds are inclusive, so at exactly start or end the item counts as on air.
            // Example: ended 2 h ago → 250; starts tomorrow or ended 2 days ago → 252.
            if (now >= start && now <= end) item.setType(251);
            else if (end < now && now - end <= DAY) item.setType(250);
            else item.setType(252);
        }
    }

    private PresenterSelector cards() {
        final Presenter card = new ScheduleV1Presenter();
        final Presenter now = new ScheduleNowV1Presenter();
        final Presenter disabled = new ScheduleDisabledV1Presenter();
        // Every item is cast to OnAirSchedule, so a row's adapter may only hold those. Each call
        // makes three new presenters for its row.
        return new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                int type = ((OnAirSchedule) item).getType();
                // Any type other than 251 or 250, including an unset one, gets the disabled card.
                return type == 251 ? now : type == 250 ? card : disabled;
            }
        };
    }

    @Override
    public void onLoadScheduleData(ArrayList<OnAirSchedule> result) {
        // Cleared first, so the next selection of the last row may ask for more, unless this
        // answer turns out empty.
        mPresenter.setLoadState(false);
        // An empty answer marks the schedule's end and adds no rows.
        lastDay = result.isEmpty();
        setTypes(result);
        // One row a calendar day, in the order the items come.
        long day = -1;
        ArrayObjectAdapter cards = null;
        for (OnAirSchedule item : result) {
            long itemDay = DateUtilsEx.removeTimeFromDate(DateUtilsEx.getCorrectDateInMillis(item.getDt_start()));
            // A group starts whenever the day differs from the previous item's. Items of one day
            // must arrive together: in the order day A, day B, day A, the third item would clear
            // the cards the first group added.
            if (cards == null || itemDay != day) {
                day = itemDay;
                // A day already shown is refilled in place, not added a second time.
                ListRow row = findDay(itemDay);
                if (row == null) {
                    cards = new ArrayObjectAdapter(cards());
                    // The row and header ids are the day value that findDay matches; the header
                    // text is the weekday, day and month.
                    row = new ListRow(itemDay, new HeaderItem(itemDay, DateUtilsEx.getCorrectedDate("EEEE, dd MMMM", itemDay)), cards);
                    days.add(row);
                    mRowsAdapter.add(row);
                } else {
                    cards = (ArrayObjectAdapter) row.getAdapter();
                    cards.clear();
                }
            }
            // Never null here, because the first item always enters the branch above.
            cards.add(item);
        }
    }

    private ListRow findDay(long day) {
        for (ListRow row : days) if (row.getId() == day) return row;
        return null;
    }

    @Override
    public void onLoadData(CheckResult checkResult, ChannelInfo channelInfo, ArrayList<OnAirItem> result) {
        // A new check resets everything: the rows are dropped and the schedule is asked again from
        // now, keeping days and mRowsAdapter in step.
        check = checkResult;
        // A fresh schedule may run past the day where the previous one ended.
        lastDay = false;
        days.clear();
        mRowsAdapter.clear();
        mPresenter.getScheduleEx(channel_id, System.currentTimeMillis());
    }

    @Override
    public void onSchedule(long start_date, long end_date) {
        // The programme on air changed: the cards are typed again and rebound.
        for (ListRow row : days) {
            ArrayObjectAdapter cards = (ArrayObjectAdapter) row.getAdapter();
            // The copy holds the same item objects, so typing them also changes the row's cards.
            ArrayList<OnAirSchedule> list = new ArrayList<>(cards.unmodifiableList());
            setTypes(list);
            // Marks every card changed so the row binds them again with their new types.
            cards.notifyArrayItemRangeChanged(0, cards.size());
        }
    }

    @Override
    public void onCheckChannel(CheckResultV5 checkResult, ProductsListResponse productsResponse) {
        // The channel's products open, and whatever they answer comes back to resultLauncher to
        // repeat the check.
        VariantProducts.startChannel(getActivity(), resultLauncher, checkResult.result.channel.products, 3, 7);
    }

    @Override
    public void onError(ErrorItem errorItem) {
        // Cleared so that a failed request does not block next-day requests for good.
        mPresenter.setLoadState(false);
        // No toast once the fragment is detached from its context, or when there is no error item.
        if (getContext() != null && errorItem != null) {
            Toast.makeText(getContext(), errorItem.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCheckChannelError(ErrorItem errorItem) {
        onError(errorItem);
    }

    @Override
    public void onPurchase() {
        // A finished purchase repeats the check, which rebuilds the rows.
        mPresenter.getCheck(channel_id);
    }

    @Override
    public void onStartLoad() {
    }

    @Override
    public void onLoadOnAirData(ArrayList<OnAirItem> result) {
    }

    @Override
    public void onStopLoadLoad() {
    }

    @Override
    public void onLoadScheduleWeekData(ArrayList<ScheduleWeek> result) {
    }

    @Override
    public void onChannelInfo(ChannelInfo channelInfo) {
    }

    @Override
    public void onLoadProductsData(ArrayList<ProductSubscribe> result) {
    }

    @Override
    public void onLoadProductsError(ErrorItem errorItem) {
    }

    @Override
    public void onStartCheck(int id) {
    }

    @Override
    public void onEndCheck(boolean subscription) {
    }

    @Override
    public void onErrorCheck(ErrorItem errorItem) {
    }
}
