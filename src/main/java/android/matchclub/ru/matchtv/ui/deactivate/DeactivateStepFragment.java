/*
 * The single guided step of the deactivation wizard: it warns that leaving will deactivate the
 * Smart TV and offers ДА and НЕТ. ДА asks the presenter to delete this device on the server, and
 * НЕТ closes the host activity. On success it clears the stored auth state and token, then after a
 * short delay broadcasts LOGOUT and restarts at SplashActivity in a new, cleared task.
 * onDeactivate also ends the process. Failures and a missing network show a toast.
 */
package android.matchclub.ru.matchtv.ui.deactivate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.Info;
import android.matchclub.ru.matchtv.rest.model.activate.DeactivateResult;
import android.matchclub.ru.matchtv.ui.countDownTimer.CountDownTimerFragment;
import android.matchclub.ru.matchtv.ui.splash.SplashActivity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.util.List;

import javax.inject.Inject;

public class DeactivateStepFragment extends BaseStepFragment implements DeactivateView {
  private static final String TAG = "PurchaseStepFragment";

  @Inject
  PreferenceHelper preferences;

  @InjectPresenter
  DeactivatePresenter mPresenter;

  private CountDownTimerFragment pfragment = new CountDownTimerFragment();
  private static final int ACTION_ID_BUY_HD = 1;
  private static final int ACTION_ID_BUY_SD = 2;

  @Override
  public GuidanceStylist.Guidance onCreateGuidance(
      final Bundle savedInstanceState) {
    return new GuidanceStylist.Guidance(
        "Внимание!",
        "При выходе произойдет деактивация устройства Smart TV",
        null,
        null);
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // Injects preferences before the parent onCreate runs, so the field is set before any view
    // callback can use it.
    App.getAppComponent().inject(this);
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);
    Activity activity = (Activity) context;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
    // Action ids 0 and 1 are the values onGuidedActionClicked switches on, so changing them here
    // means changing the switch as well.
    actions.add(new GuidedAction.Builder(getActivity())
        .id(0)
        .title("ДА")
        .editable(false)
        .description("").build());

    actions.add(new GuidedAction.Builder(getActivity())
        .id(1)
        .title("НЕТ")
        .editable(false)
        .description("").build());

    startPostponedEnterTransition();
  }

  @Override
  public void onGuidedActionClicked(GuidedAction action) {
    // The long id is cast to int for the switch, and any id other than 0 or 1 does nothing.
    int id = (int)action.getId();

    switch (id) {
      case 0:
        // This only starts the request; the result comes back later through onDeactivate,
        // onDeactivateError or onNetworkError.
        mPresenter.deleteDevice();
        break;

      case 1:
        // getActivity() returns null once the fragment is detached, so it is checked before use.
        if (getActivity() != null) {
          getActivity().finish();
        }
        break;
    }
  }

  @Override
  public void onLoadData(Info info) {

  }

  @Override
  public void onStartLoad() {

  }

  @Override
  public void onDeactivate(DeactivateResult deactivateResult) {
    // The auth state and token are cleared at once, so they are gone even if the delayed restart
    // is skipped because the fragment was detached.
    preferences.setAuthComplete(0);
    preferences.saveToken("", false);
    // new Handler() binds to the current thread's looper, and this callback runs on the ui
    // scheduler, so the restart is posted to the main thread 300 ms later.
    android.os.Handler mHandler = new android.os.Handler();
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        preferences.setAuthComplete(0);
        preferences.saveToken("", false);
        if (getActivity() != null) {
          // The broadcast goes out through the application context, so any receiver registered for
          // the LOGOUT action can react before the restart.
          Intent logoutIntent = new Intent("LOGOUT");
          getActivity().getApplicationContext().sendBroadcast(logoutIntent);
          Intent refresh = getActivity().getPackageManager().getLaunchIntentForPackage(
              getActivity().getPackageName());

          if(refresh != null) {
            refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          }
          Intent ri = new Intent(getActivity().getApplicationContext(), SplashActivity.class);
          // NEW_TASK is required to start an activity from the application context; together with
          // CLEAR_TASK it removes the old task, so Back cannot return to screens from before the
          // logout.
          ri.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
          getActivity().getApplicationContext().getApplicationContext().startActivity(ri);
          // The process is killed right after the splash start request, so the splash screen comes
          // up in a new process.
          android.os.Process.killProcess(android.os.Process.myPid());
          System.exit(0);
        }
      }
    }, 300);
  }

  @Override
  public void onDeactivateError(ErrorItem errorItem) {
    if (getActivity() != null){
      Toast.makeText(getActivity(), "Не удалось деактивировать SmartTV", Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onError(ErrorItem errorItem) {
    getActivity();
  }

  @Override
  public void onNetworkError() {
    if (getActivity() != null){
      Toast.makeText(getActivity(), "Ошибка!. Отсутствует подключение к сети", Toast.LENGTH_LONG).show();
    }
  }
  @Override
  public void onDeviceDeleted() {
    preferences.setAuthComplete(0);
    preferences.saveToken("", false);
    android.os.Handler mHandler = new android.os.Handler();
    // The same logout and restart as onDeactivate, but after 1000 ms and without killing the
    // process.
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        preferences.setAuthComplete(0);
        preferences.saveToken("", false);
        if (getActivity() != null) {
          Intent logoutIntent = new Intent("LOGOUT");
          getActivity().getApplicationContext().sendBroadcast(logoutIntent);
          Intent refresh = getActivity().getPackageManager().getLaunchIntentForPackage(
              getActivity().getPackageName());

          if(refresh != null) {
            refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          }
          Intent ri = new Intent(getActivity().getApplicationContext(), SplashActivity.class);
          ri.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
          ri.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
          getActivity().getApplicationContext().getApplicationContext().startActivity(ri);
        }
      }
    }, 1000);
  }

  @Override
  public void onDeviceDeleteError(ErrorItem errorItem) {
    if (getActivity() != null){
      Toast.makeText(getActivity(), "Не удалось деактивировать SmartTV", Toast.LENGTH_LONG).show();
    }
  }
}
