/*
 * Hosts the purchased-broadcast list. start launches it from any activity, and onCreate sets the
 * layout and puts a new MyPpvFragment into the container view.
 */
package android.matchclub.ru.matchtv.ui.my_ppv;

import android.app.Activity;
import android.content.Intent;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.ui.base.BaseActivity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class MyPpvActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyPpvActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscriptoins);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = MyPpvFragment.getInstance();

        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost of losing the transaction if the activity is then restored.
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

}
