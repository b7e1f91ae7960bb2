/*
 * Callbacks the Valvoro presenter uses to hand a loaded event or a failure to the player screen;
 * the type-level SkipStrategy covers both methods.
 */
package android.matchclub.ru.matchtv.ui.playerV1;

import android.matchclub.ru.matchtv.rest.model.vitrina.VitrinaEventResponse;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

@StateStrategyType(SkipStrategy.class)
public interface VideoPlayerValvoroView extends MvpView {

    void onLoadData(VitrinaEventResponse result);
    void onErrorEvent();

}
