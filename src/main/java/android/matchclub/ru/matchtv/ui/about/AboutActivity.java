/*
 * Hosts a leanback guided-step information screen. start opens it from any activity, and onCreate
 * inflates a layout with a container view and installs a new AboutStepFragment as the root step
 * inside it.
 */
package android.matchclub.ru.matchtv.ui.about;

import android.app.Activity;
import android.content.Intent;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.moxy.MvpFragmentActivity;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.os.Bundle;

import androidx.leanback.app.GuidedStepSupportFragment;

import javax.inject.Inject;

public class AboutActivity extends MvpFragmentActivity {

    @Inject
    PreferenceHelper preferences;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must provide R.id.container, because addAsRoot below places the step fragment
        // there.
        setContentView(R.layout.activity_purchase);
        AboutStepFragment fragment = new AboutStepFragment();
        // An empty, non-null bundle is needed because BaseStepFragment.onCreate reads title and
        // offers from getArguments() and would throw on null.
        fragment.setArguments(new Bundle());
        GuidedStepSupportFragment.addAsRoot(this, fragment, R.id.container);
    }
}
