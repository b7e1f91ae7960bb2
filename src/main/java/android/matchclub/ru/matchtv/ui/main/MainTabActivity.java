/*
 * Hosts the main screen as a tab strip over a pager of six fragment pages. The adapter creates a
 * fresh fragment for each position and supplies localized tab titles, and TabLayoutEx builds its
 * tabs from those titles through setupWithViewPager. onCreate must find the views before
 * initTabsViewPager wires the pager and tabs to them. The static start method opens the screen
 * from another activity, and the lifecycle callbacks mostly log or report a screen view on each
 * resume.
 */
package android.matchclub.ru.matchtv.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.ui.base.BaseActivity;
import android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentV1;
import android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentV2;
import android.matchclub.ru.matchtv.ui.profile.ProfileV3Fragment;
import android.matchclub.ru.matchtv.ui.schedule.ScheduleFragmentV5;
import android.matchclub.ru.matchtv.ui.translations.TranslationsV3Fragment;
import android.matchclub.ru.matchtv.ui.video.VideoV2Fragment;
import android.matchclub.ru.matchtv.ui.valvoro.ValvoroFragment;
import android.matchclub.ru.matchtv.widgets.BackgroundManagerHelperV1;
import android.matchclub.ru.matchtv.widgets.tabs.TabLayoutEx;
import android.matchclub.ru.matchtv.widgets.tabs.ViewPagerEx;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;
import java.util.List;

public class MainTabActivity extends BaseActivity
{
    private static final String TAG = "MainTabActivity";

    private static final String CHANNELS = "CHANNELS";
    private static final String SCHEDULE = "SCHEDULE";
    private static final String TRANSLATIONS = "TRANSLATIONS";
    private static final String VIDEOS = "VIDEOS";
    private static final String PROFILE = "PROFILE";
    private static final List<String> list = Arrays.asList(CHANNELS, SCHEDULE, TRANSLATIONS, VIDEOS, PROFILE);

    private CustomViewPagerAdapter customViewPagerAdapter;

    private ImageView back;
    private TabLayoutEx tabLayout;
    private ViewPagerEx viewPager;

    private PreferenceHelper prefs;
    private BackgroundManagerHelperV1 backgroundManager;

    private String old_url = "";
    private boolean def = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The saved bundle is withheld from the superclass, so the fragment manager has nothing to
        // restore from and the pages are built anew on every creation. Together with
        // setSaveEnabled(false) on the pager, the pager keeps no saved position either.
        super.onCreate(null);

        Log.d(TAG, "onCreate");

        prefs = new PreferenceHelper(this);

        setContentView(R.layout.activity_main_tab_v3);

        back = (ImageView) findViewById(R.id.back);
        tabLayout = (TabLayoutEx) findViewById(R.id.tab_layout);
        viewPager = (ViewPagerEx) findViewById(R.id.viewPager);

        // Logs only whether a token is stored, never the token itself.
        Log.d(TAG, "t set = " + (prefs.getToken() != null));

        backgroundManager = new BackgroundManagerHelperV1(this);

        initTabsViewPager();
    }

    private void initTabsViewPager() {
        
        customViewPagerAdapter = new CustomViewPagerAdapter(getSupportFragmentManager());

        // Six pages with a limit of 5 keep every page alive. From position 0 the pager holds 1
        // through 5, so switching tabs never recreates a fragment.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setSaveEnabled(false);
        viewPager.setAdapter(customViewPagerAdapter);

        // This must follow setAdapter, because the tab layout reads the page count and
        // getPageTitle from the adapter attached at this point.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            
            @Override
            public void onPageSelected(int position) {
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            
            }
        });
    }

    /**
     * Starts the activity from the caller with a plain intent and no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MainTabActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // Runs on every fragment resume, so the back image is shown again after returning from
        // another activity.
        back.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {

        Log.d(TAG, "onResume");
        super.onResume();

        // Runs on every resume, so each return from another screen reports another main-screen
        // view.
        App.setEvent("open_screen_android_tv", "Главный экран", "Главный экран", "view");
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        Log.d(TAG, "onActivityResult");
    }

    /**
     * FragmentStatePagerAdapter calls getItem only when a page has to be created. So pos ends up
     * holding the last created position, not the page on screen.
     */
    private class CustomViewPagerAdapter extends FragmentStatePagerAdapter {

        int pos = 0;

        public CustomViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {

            pos = position;

            // Positions 0 through 5 cover the six pages counted by getCount. Any other position
            // falls through to ChannelsFragmentV1.
            switch (position) {
                case 0:
                    return new ChannelsFragmentV2();
                case 1:
                    return new ScheduleFragmentV5();
                case 2:
                    return new TranslationsV3Fragment();
                case 3:
                    return new VideoV2Fragment();
                case 4:
                    return new ValvoroFragment();
                case 5:
                    return new ProfileV3Fragment();
            }
            return new ChannelsFragmentV1();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Stays null for a position outside 0 to 5, which leaves that tab without a label.
            CharSequence title = null;

            switch (position) {
                case 0:
                    title = getString(R.string.channels);
                    break;
                case 1:
                    title = getString(R.string.schedule);
                    break;
                case 2:
                    title = getString(R.string.translations);
                    break;
                case 3:
                    title = getString(R.string.videos);
                    break;
                case 4:
                    title = getString(R.string.valvoro);
                    break;
                case 5:
                    title = getString(R.string.profile);
                    break;
            }
            return title;
        }

        public int getPos() {
            return pos;
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem and getPageTitle. Raising it without adding cases
            // would produce ChannelsFragmentV1 pages with null titles.
            return 6;
        }
    }
}
