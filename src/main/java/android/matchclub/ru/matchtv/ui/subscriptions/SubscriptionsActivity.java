/*
 * Hosts the subscriptions screen: onCreate sets the layout and places a SubscriptionsFragment in
 * its container, and start launches this activity from another one.
 */
package android.matchclub.ru.matchtv.ui.subscriptions;

import android.app.Activity;
import android.content.Intent;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.ui.base.BaseActivity;
import android.os.Bundle;

public class SubscriptionsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscriptoins);

        SubscriptionsFragment f = SubscriptionsFragment.getInstance();
        // commitAllowingStateLoss commits even after the activity's state has been saved, where
        // commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, f).commitAllowingStateLoss();
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SubscriptionsActivity.class));
    }
}
