/*
 * Loads a channel's daily program schedule and the current on-air list from the API and reports
 * the results to OnAirScheduleView. getSchedule sets two day cursors to the given date. getNext
 * moves the forward cursor one day later and getPrior moves the backward cursor one day earlier,
 * and each fetches that day through getInternal. getLast refetches whichever cursor was used last.
 * After a successful non-PRIOR load, Handler callbacks call onSchedule at each program's start and
 * reload today's schedule one minute before the last program ends.
 */
package android.matchclub.ru.matchtv.ui.schedule;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

import javax.inject.Inject;

public class OnAirSchedulePresenter extends BasePresenter<OnAirScheduleView>{

    @Inject
    protected Context mContext;

    @Inject
    protected ApiMainImpl apiMain;

    /**
     * Set true when a schedule request starts and false when its response or error arrives; it is
     * read through getLoadState.
     */
    private boolean load = false;
    private ArrayList<ScheduleRowPresenter.PRunnable> schedule;
    private String pid;
    private int channel_id;
    /**
     * Direction of the latest getNext or getPrior call; getSchedule does not change it.
     */
    private int last_oper = 0;
    /**
     * Forward cursor: the day most recently requested by getSchedule or getNext, in epoch
     * milliseconds.
     */
    private long last_date;
    private static final int NEXT = 0;
    private static final int PRIOR = 1;
    /**
     * Backward cursor, moved only by getPrior; it stays -1 until getSchedule sets it.
     */
    private long prior_date = -1;
    /**
     * Created on the thread that constructs the presenter, so posted callbacks run on that
     * thread's looper.
     */
    private Handler handler = new Handler();

    private static final String TAG = "OnAirSchedulePresenter";

    public OnAirSchedulePresenter(){
        App.getAppComponent().inject(this);
    }

    public void getSchedule(int channel_id, long date){
        Log.d(TAG, "getSchedule");
        getViewState().onStartLoad();
        last_date = date;
        prior_date = date;
        this.channel_id = channel_id;
        getInternal(channel_id, date, NEXT);
    }

    public void getInternal(int channel_id, long date, int the_direction){
        Log.d(TAG, "getInternal");
        setLoadState(true);
        getViewState().onStartLoad();
        // Only the calendar day is sent, so any time of day within the same date fetches the same
        // schedule.
        final String the_date = DateUtilsEx.getCorrectedDate("yyyy-MM-dd", date);
        Log.d(TAG, "date = " + the_date);
        load = true;
        getViewState().onStartLoad();
        getCompositeDisposable().add(
                apiMain.getSchedule(channel_id, the_date)
                        .subscribeOn(getSchedulerProvider()
                        .io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(response -> {
                                    Log.d(TAG, "getProducts accept");
                                    if(response.isSuccessful() && response.body() != null){
                                        getViewState().onLoadData(response.body().getResult(), the_direction);
                                        // Only the most recent successful forward response has
                                        // timed events; earlier ones are removed first.
                                        if(the_direction != PRIOR){
                                            prepareScheduleEvents(response.body().getResult());
                                        }
                                    }else{
                                        // An unsuccessful HTTP response leaves any already posted
                                        // schedule callbacks in place.
                                        getViewState().onError(parseError(response).getError());
                                    }
                                    load = false;
                                    getViewState().onStopLoadLoad();
                                },
                                error -> {
                                    Log.d(TAG, "getProducts error");
                                    // A transport failure clears the load flag and reports the
                                    // default error.
                                    load = false;
                                    getViewState().onError(ErrorItem.getDefaultError());

                                }));
    }

    public void getNext(){
        Log.d(TAG, "getNext");
        final Calendar c = Calendar.getInstance();
        // Example: if last_date is noon on the 10th, the request is for the 11th and last_date
        // becomes noon on the 11th; prior_date is untouched.
        c.setTimeInMillis(last_date);
        c.add(Calendar.DAY_OF_MONTH, 1); // plus 1 day
        long the_date = c.getTimeInMillis();
        last_date = the_date;
        last_oper = NEXT;
        getInternal(channel_id, the_date, NEXT);
    }

    public void  getPrior(){
        Log.d(TAG, "getPrior");
        final Calendar c = Calendar.getInstance();
        // Mirrors getNext on the backward cursor: noon on the 10th becomes noon on the 9th, and
        // last_date is untouched.
        c.setTimeInMillis(prior_date);
        c.add(Calendar.DAY_OF_MONTH, -1); // minus 1 day
        long the_date = c.getTimeInMillis();
        prior_date = the_date;
        last_oper = PRIOR;
        getInternal(channel_id, the_date, PRIOR);
    }

    public void getLast(){
        Log.d(TAG, "getLast");
        // After getPrior this reuses prior_date, otherwise last_date; neither cursor moves, so the
        // same day is requested again.
        getInternal(channel_id, last_oper == PRIOR ? prior_date : last_date, last_oper);
    }

    /**
     * @return true while schedule data is being loaded
     */
    public boolean getLoadState(){
        return load;
    }

    public void setLoadState(boolean state){
        load = state;
    }

    private void prepareScheduleEvents(ArrayList<OnAirSchedule> result){
        // Removes every pending callback on this handler, including the previous reload trigger,
        // before posting the new set.
        handler.removeCallbacksAndMessages(null);
        if(result != null){
            final long current_time = Calendar.getInstance().getTimeInMillis();
            // postAtTime expects uptime, so wall-clock times are shifted by this offset. Example:
            // wall time 1,000,000 and uptime 200 give 999,800, so a program starting at 1,060,000
            // is posted for uptime 60,200, 60 seconds from now.
            final long time_deviation = current_time - SystemClock.uptimeMillis();
            for(int count = 0; count < result.size(); count++){

                OnAirSchedule schedule_item = result.get(count);
                final long start_date = DateUtilsEx.getCorrectDateInMillis(schedule_item.getDt_start());
                final long end_date = DateUtilsEx.getCorrectDateInMillis(schedule_item.getDt_finish());
                // A program that has already finished matches neither branch and gets no callback;
                // one starting exactly now counts as active.
                if(current_time >= start_date && current_time <= end_date) { // event is already active
                    // An active program is reported at once and synchronously, before the later
                    // callbacks are posted.
                    onSchedule(start_date, end_date, false);
                }else if(current_time <= start_date){
                    // create new delayed event
                    handler.postAtTime(new PRunnable(start_date, end_date, false, OnAirSchedulePresenter.this),
                            start_date - time_deviation);
                }

            }
            // add event to update schedule list
            if(result.size() > 0){
                // The reload time comes from the final list element. With a finish time T it fires
                // at T minus 60,000 ms, converted to uptime as above.
                final OnAirSchedule lastItem = result.get(result.size() - 1);
                final long end_date = DateUtilsEx.getCorrectDateInMillis(lastItem.getDt_finish()); // 1 minute before the end of the last item
                // last set to true with end_date 0 marks this runnable as the reload trigger
                // rather than a program start.
                handler.postAtTime(new PRunnable(end_date, 0, true, OnAirSchedulePresenter.this),
                        end_date - 1000 * 60 - time_deviation);
            }
        }
    }

    /**
     * Holds a strong reference to the presenter, so a posted instance keeps the presenter
     * reachable until it runs or clearEvents removes it.
     */
    public class PRunnable implements Runnable{

        private long start_date;
        private long end_date;
        private OnAirSchedulePresenter presenter;
        private boolean last;

        public PRunnable(long start_date, long end_date, boolean last, OnAirSchedulePresenter presenter){
            this.start_date = start_date;
            this.end_date = end_date;
            this.presenter = presenter;
            this.last = last;
            Log.i(TAG, "create schedule at time = " + DateUtilsEx.getCorrectedDate("HH:mm dd-MM-yyyy",
                    start_date));
        }

        @Override
        public void run() {
            if(presenter != null){
                presenter.onSchedule(start_date, end_date, last);
            }
        }
    }

    /**
     * Reached from handler callbacks and directly from prepareScheduleEvents for programs already
     * running.
     */
    public void onSchedule(long start_date, long end_date, boolean last){
        Log.d(TAG, "onSchedule start_date = " + start_date + "; end_date = " + end_date);
        if(!last){
            getViewState().onSchedule(start_date, end_date);
        }else{
            // all passed, load new data
            final Calendar c = Calendar.getInstance();
            // Reloading through getSchedule resets both day cursors to now and, on success, posts
            // a fresh set of callbacks.
            getSchedule(channel_id, c.getTimeInMillis());
        }
    }


    public void clearEvents(){
        // Cancels every pending program-start and reload callback posted by prepareScheduleEvents.
        handler.removeCallbacksAndMessages(null);
    }

    public void getOnAir(){
        Log.d(TAG, "getOnAir");
        UtilsMethods.isNetworkAvailable(mContext);
        Log.d(TAG, "getOnAIR()");
        // Unlike getInternal, this path does not touch the load flag.
        getViewState().onStartLoad();
        getCompositeDisposable().add(
                apiMain.getOnAIR()
                        .subscribeOn(getSchedulerProvider()
                        .io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(response -> {
                                    Log.d(TAG, "getOnAIR accept");
                                    if(response.isSuccessful()){
                                        // A successful response with an empty body sends null to
                                        // the view rather than an error.
                                        getViewState().onLoadOnAirData(response.body() == null ? null :
                                                response.body().getResult());
                                    }else{
                                        getViewState().onError(parseError(response).getError());
                                    }
                                getViewState().onStopLoadLoad();
                                },
                                error -> {
                                    Log.d(TAG, "getOnAIR error");
                                    // On failure the view gets the default error and the end of
                                    // loading.
                                    error.printStackTrace();
                                    getViewState().onError(ErrorItem.getDefaultError());
                                    getViewState().onStopLoadLoad();
                                }));
    }
}
