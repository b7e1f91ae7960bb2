/*
 * Same launcher as PlaybackVideoActivity, but it hosts VideoPlayerFragmentV2. start writes the
 * four values as intent extras, and onCreate reads them back, logs the id, and either closes with
 * a toast when the id is null or empty or places the fragment in the content root on a fresh
 * start. The screen stays on for the activity's lifetime. Back presses ask the fragment's isPaid
 * to choose between finish and default handling.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player_video;

import android.app.Activity;
import android.content.Intent;
import android.matchclub.ru.matchtv.ui.base.BaseActivity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Loads {@link VideoPlayerFragmentV2}.
 */
public class PlaybackVideoActivityV2 extends BaseActivity {

    /**
     * This id key differs from the one PlaybackVideoActivity uses, so an intent built by the other
     * launcher arrives here with a null id and closes at once.
     */
    private static final String MEDIA_ID = "media_id1";
    private static final String TITLE = "title";
    private static final String CATEGORY = "category";
    private static final String SEARCH = "search";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        String mediaId = getIntent().getStringExtra(MEDIA_ID);
        String title = getIntent().getStringExtra(TITLE);
        String search = getIntent().getStringExtra(SEARCH);
        String category = getIntent().getStringExtra(CATEGORY);

        Log.d("PlaybackVideoActivityV2", "media_id = "+mediaId);

        if (TextUtils.isEmpty(mediaId)) {
            Toast.makeText(this, "Не удалось загрузить видео", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Skipped on recreation because the fragment manager already restores the fragment placed
        // earlier.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, VideoPlayerFragmentV2.instance(mediaId, title, search, category)).commit();
        }
    }

    public static void start(Activity activity, String mediaId, String title, String search, String category) {
        Intent intent = new Intent(activity, PlaybackVideoActivityV2.class);
        intent.putExtra(MEDIA_ID, mediaId);
        intent.putExtra(TITLE, title);
        intent.putExtra(SEARCH, search);
        intent.putExtra(CATEGORY, category);
        activity.startActivity(intent);
    }



    @Override
    public void onBackPressed() {
        // A null or non-V2 fragment makes this method do nothing at all, so back does not leave
        // the screen.
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof VideoPlayerFragmentV2) {
            if (((VideoPlayerFragmentV2) fragment).isPaid()) {
              finish();
            } else {
                super.onBackPressed();
            }
        }
    }


    @Override
    public int getContainer() {
        return android.R.id.content;
    }
}
