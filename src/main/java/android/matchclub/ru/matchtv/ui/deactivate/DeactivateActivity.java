/*
 * Hosts the deactivation wizard: on creation it sets the layout and adds DeactivateStepFragment as
 * the root guided step in the container view. That step's own presenter drives the device removal.
 * The activity also implements DeactivateView, but every callback is empty, so results sent to its
 * own presenter change nothing on screen. start() opens it from another activity, and Back closes
 * it outright.
 */
package android.matchclub.ru.matchtv.ui.deactivate;

import android.app.Activity;
import android.content.Intent;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.moxy.MvpFragmentActivity;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.Info;
import android.matchclub.ru.matchtv.rest.model.activate.DeactivateResult;
import android.os.Bundle;

import androidx.leanback.app.GuidedStepSupportFragment;

import com.arellomobile.mvp.presenter.InjectPresenter;

import javax.inject.Inject;

public class DeactivateActivity extends MvpFragmentActivity implements DeactivateView
{

    private static final String PRODUCT_ID = "product_id";
    private int product_id;


    @Inject
    PreferenceHelper preferences;

    @InjectPresenter
    DeactivatePresenter mPresenter;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // setContentView runs before addAsRoot because the fragment is placed into the container
        // view that this layout supplies.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        // When this activity is ready, create and add the first guided step to the fragment.
        GuidedStepSupportFragment.addAsRoot(this, new DeactivateStepFragment(),
                R.id.container);
    }

    /**
     * Finishes at once instead of stepping back through the guided-step back stack.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }

    /**
     * Starts from the calling activity's context, so the intent needs no new-task flag.
     */
    public static void start(Activity activity)  {
        Intent intent = new Intent(activity, DeactivateActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onLoadData(Info info)
    {

    }

    @Override
    public void onStartLoad()
    {

    }

    @Override
    public void onDeactivate(DeactivateResult deactivateResult)
    {

    }

    @Override
    public void onDeactivateError(ErrorItem errorItem)
    {

    }

    @Override
    public void onError(ErrorItem errorItem)
    {

    }

    @Override
    public void onNetworkError()
    {

    }

    @Override
    public void onDeviceDeleted()
    {

    }

    @Override
    public void onDeviceDeleteError(ErrorItem errorItem)
    {

    }
}
