package android.matchclub.ru.matchtv.ui.base;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the TV app's activities that host fragments.
 */
public class BaseActivity extends FragmentActivity {

    /** Id of the view that holds the screen's fragments; the content view unless a screen says. */
    public int getContainer() {
        return android.R.id.content;
    }
}
