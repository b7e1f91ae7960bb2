// Stand-in for androidx.leanback:leanback-tab's LeanbackTabLayout, which Maven Central does not
// serve: a plain material TabLayout under that name, for the view that
// databinding/FragmentMainTabV1Binding binds (layout fragment_main_tab_v1).
package androidx.leanback.tab;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class LeanbackTabLayout extends TabLayout {

    public LeanbackTabLayout(Context context) {
        super(context);
    }

    public LeanbackTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
