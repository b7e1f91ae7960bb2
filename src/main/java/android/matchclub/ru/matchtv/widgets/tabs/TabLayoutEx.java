package android.matchclub.ru.matchtv.widgets.tabs;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The tab strip of MainTabActivity, bound to its ViewPagerEx with setupWithViewPager: the pager
 * does not page on the remote's keys, so pages are switched by choosing a tab.
 */
public class TabLayoutEx extends TabLayout {

    public TabLayoutEx(Context context) {
        super(context);
    }

    public TabLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
