/*
 * Shows one channel's schedule: start() puts the channel id in the Intent, and onCreate reads it
 * back to build a ScheduleRowFragment inside the content container.
 */
package android.matchclub.ru.matchtv.ui.schedule;

import android.app.Activity;
import android.content.Intent;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.ui.base.BaseActivity;
import android.os.Bundle;

public class ScheduleActivity extends BaseActivity
{
    private static final String EXT_CHANNEL_ID = "channel_id";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Passing null drops any saved state, so old fragments are not restored and each creation
        // builds a new one.
        super.onCreate(null);

        setContentView(R.layout.page_list_row);

        // A missing extra yields channel id 0.
        int channelId = getIntent().getIntExtra(EXT_CHANNEL_ID, 0);
        ScheduleRowFragment fragment = ScheduleRowFragment.getInstance(channelId);
        // Allows committing after state is saved, accepting that this transaction may be lost.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
    }

    @Override
    public int getContainer()
    {
        return R.id.content;
    }

    public static void start(Activity activity, int channelId)
    {
        Intent intent = new Intent(activity, ScheduleActivity.class);
        intent.putExtra(EXT_CHANNEL_ID, channelId);
        activity.startActivity(intent);
    }
}
