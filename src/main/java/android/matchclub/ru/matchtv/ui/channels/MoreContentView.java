/*
 * Lists the callbacks a presenter uses to deliver PPV schedules, recorded PPV, reviews, highlights
 * and TV program news to a view, each with its own error callback; all run under SkipStrategy.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.news.News;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.ArrayList;

@StateStrategyType(SkipStrategy.class)
public interface MoreContentView extends MvpView {
    /**
     * There are two onLoadTodayPPV overloads; this one has no count, and Java chooses between them
     * by argument count.
     */
    void onLoadTodayPPV(ArrayList<OnAirSchedule> result, boolean error);
    void onTodayError(ErrorItem errorItem);
    void onLoadRecordPPV(ArrayList<OnAirSchedule> result, boolean error, int count, boolean reload);
    void onErrorRecordPPV(ErrorItem errorItem);
    void onLoadReviews(ArrayList<News> news, boolean error, boolean byUser, int count);
    void onLoadReviewsError(ErrorItem errorItem);
    void onLoadHighlights(ArrayList<News> news, boolean error, boolean byUser, int count);
    void onLoadHighlightsError(ErrorItem errorItem);
    void onLoadTVPrograms(ArrayList<News> news, boolean error, boolean byUser, int count);
    void onLoadTVProgramsError(ErrorItem errorItem);
    /**
     * The list holds OnAirSchedule items despite the parameter name.
     */
    void onLoadTodayPPV(ArrayList<OnAirSchedule> news, boolean error, int count);
}
