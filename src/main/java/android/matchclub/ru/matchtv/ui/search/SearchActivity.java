/*
 * Hosts the search screen: on first creation it puts a SearchFragment into the window's content
 * view, handing it the string extra stored under PARAM, and keeps the screen on while the activity
 * is shown.
 */
package android.matchclub.ru.matchtv.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.matchclub.ru.matchtv.ui.base.BaseActivity;
import android.os.Bundle;
import android.view.WindowManager;

public class SearchActivity extends BaseActivity {

    public static final String PARAM = "search_param";

    public static void start(Activity context, int code) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getContainer() {
        return android.R.id.content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String param = (getIntent() == null)?"":getIntent().getStringExtra(PARAM);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // After recreation the fragment manager restores the fragment itself, so replacing it
        // again would start over with a fresh fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, SearchFragment.getInstance(param))
                    .commit();
        }
    }
}
