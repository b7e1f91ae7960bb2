/*
 * Hosts the main screen as a pager of four pages driven by a side navigation menu instead of tabs.
 * NavMenuFragment reports the chosen index, which moves the pager there, and reports its own
 * visibility, which shows or hides a mask view. The adapter keeps one instance each of the
 * channels, schedule and profile pages, so the activity can query them and clear their focus.
 * lastItem, updated on each page selection, decides which page clearFocus targets. Back presses
 * are handled entirely here: they reopen the menu, or ask through an exit dialog before finishing
 * when the menu is already open.
 */
package android.matchclub.ru.matchtv.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.ui.base.BaseActivity;
import android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentV3;
import android.matchclub.ru.matchtv.ui.main.dialog.DialogMainExit;
import android.matchclub.ru.matchtv.ui.profile.ProfileV3Fragment;
import android.matchclub.ru.matchtv.ui.schedule.ScheduleFragmentV5;
import android.matchclub.ru.matchtv.widgets.tabs.ViewPagerEx;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;
import java.util.List;

public class MainTabV1Activity extends BaseActivity
{
    private static final String TAG = "MainTabV1Activity";

    private static final String CHANNELS = "CHANNELS";
    private static final String SCHEDULE = "SCHEDULE";
    private static final String TRANSLATIONS = "TRANSLATIONS";
    private static final String VIDEOS = "VIDEOS";
    private static final String PROFILE = "PROFILE";
    private static final List<String> list = Arrays.asList(CHANNELS, SCHEDULE, TRANSLATIONS, VIDEOS, PROFILE);

    private CustomViewPagerAdapter customViewPagerAdapter;

    private ImageView back;
    private View mask;
    private ViewPagerEx viewPager;

    private NavMenuFragment navMenuFragment;

    private PreferenceHelper prefs;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The saved bundle is not passed on, so no fragments are restored and the nav menu and
        // pages are created fresh each time.
        super.onCreate(null);

        Log.d(TAG, "onCreate");
        prefs = new PreferenceHelper(this);

        setContentView(R.layout.activity_main_tab_v4);

        back = (ImageView) findViewById(R.id.back);
        viewPager = (ViewPagerEx) findViewById(R.id.viewPager);
        mask = findViewById(R.id.mask);

        navMenuFragment = new NavMenuFragment();
        // The commit runs asynchronously. The listener below is set on the instance straight away,
        // so it is already in place when the menu fragment attaches.
        getSupportFragmentManager().beginTransaction().replace(R.id.nav, navMenuFragment).commitAllowingStateLoss();
        navMenuFragment.setSelectionMenu(new NavMenuFragment.SelectMenu() {
            @Override
            public void onSelectMenu(int position) {
                Log.d(TAG, "onSelectMenu = " + position);

                // Jumps without animation. Menu positions map to adapter positions: 0 is
                // MainFragmentTmp and 3 is the profile page.
                viewPager.setCurrentItem(position, false);
            }

            @Override
            public void onVisibleMenu(boolean visible) {
                // The mask is shown exactly while the menu reports itself visible.
                mask.setVisibility(visible?View.VISIBLE:View.GONE);
            }
        });

        initTabsViewPager();

        // Opens on the channels page at position 1 rather than on MainFragmentTmp at 0. This must
        // come after initTabsViewPager, since the pager has no adapter before then.
        viewPager.setCurrentItem(1, false);
    }

    private void initTabsViewPager()
    {
        customViewPagerAdapter = new CustomViewPagerAdapter(getSupportFragmentManager());

        // Four pages with a limit of 4 keep every page alive. From position 1 the pager also holds
        // 0, 2 and 3, so the shared fragment instances are not torn down.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setSaveEnabled(false);
        viewPager.setAdapter(customViewPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // clearFocus uses lastItem as its record of the visible page. The adapter's pos
                // tracks creation order instead.
                lastItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResumeFragments()
    {
        super.onResumeFragments();

        back.setVisibility(View.VISIBLE);

        // Closes the menu 100 ms later on the current thread's looper, after this resume pass has
        // run, so each return to this activity starts with the menu closed.
        new Handler().postDelayed(() -> {
            navMenuFragment.closeNav();
        }, 100);
    }

    public static void start(Activity activity)
    {
        Intent intent = new Intent(activity, MainTabV1Activity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onResume()
    {
        Log.d(TAG, "onResume");
        super.onResume();

        App.setEvent("open_screen_android_tv", "Главный экран", "Главный экран", "view");
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStart()
    {
        Log.d(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    private class CustomViewPagerAdapter extends FragmentStatePagerAdapter {

        int pos = 0;

        /**
         * These three instances are created together with the adapter and returned on every
         * getItem call for their positions. So the getters below reach the same fragments that the
         * pager shows.
         */
        private ChannelsFragmentV3 channelsFragmentV3 = new ChannelsFragmentV3();
        private ScheduleFragmentV5 scheduleFragmentV5 = new ScheduleFragmentV5();
        private ProfileV3Fragment profileV3Fragment = new ProfileV3Fragment();

        public CustomViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {

            pos = position;

            switch (position) {
                case 0:
                    // Position 0 gets a new MainFragmentTmp on each call. The activity holds no
                    // reference to it, and clearFocus leaves it alone.
                    return new MainFragmentTmp();
                case 1:
                    return channelsFragmentV3;
                case 2:
                    return scheduleFragmentV5;
                case 3:
                    return profileV3Fragment;
            }
            return new MainFragmentTmp();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No tab strip is used here, so every title is empty.
            return "";
        }

        public int getPos() {
            return pos;
        }

        public ChannelsFragmentV3 getChannelsFragment()
        {
            return channelsFragmentV3;
        }

        public ScheduleFragmentV5 getScheduleFragmentV5()
        {
            return scheduleFragmentV5;
        }

        public ProfileV3Fragment getProfileV3Fragment()
        {
            return profileV3Fragment;
        }

        @Override
        public int getCount() {
            // Must match the four cases in getItem; any other position would get another
            // MainFragmentTmp.
            return 4;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back is handled only when the channels page allows closing; otherwise this press does
        // nothing. super.onBackPressed is never called, so the activity finishes only through the
        // exit dialog.
        if (customViewPagerAdapter.getChannelsFragment().canClose())
        {
            if (navMenuFragment.isNavMenuVisible())
            {
                // With the menu already open, back asks for confirmation. onExit finishes the
                // activity, and onCancel clears page focus and shows the menu again.
                DialogMainExit exit = new DialogMainExit();
                exit.setCallback(new DialogMainExit.Callback() {
                    @Override
                    public void onExit()
                    {
                        finish();
                    }

                    @Override
                    public void onCancel()
                    {
                        clearFocus();
                        navMenuFragment.showMenu();
                    }
                });
                exit.show(getSupportFragmentManager(), "exit");
            }
            else
            {
                // With the menu closed, back first drops focus from the current page and then
                // opens the menu.
                clearFocus();
                navMenuFragment.showMenu();
            }
        }
    }

    private void clearFocus()
    {
        Log.d(TAG, "customViewPagerAdapter.getPos() = " + lastItem);

        // For example, after moving to the schedule page lastItem is 2, and only
        // ScheduleFragmentV5 loses focus. Position 0 or any unknown value changes nothing.
        switch (lastItem)
        {
            case 1:
                customViewPagerAdapter.getChannelsFragment().clearFocus();
                break;
            case 2:
                customViewPagerAdapter.getScheduleFragmentV5().clearFocus();
                break;
            case 3:
                customViewPagerAdapter.getProfileV3Fragment().clearFocus();
                break;
            default:
                break;
        }
    }

    /**
     * Starts at 0 and is changed only by onPageSelected.
     */
    private int lastItem = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to every fragment in the support fragment manager, including the nav
        // menu and each attached page. So each fragment receives every request code and must
        // ignore the ones it does not own.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
