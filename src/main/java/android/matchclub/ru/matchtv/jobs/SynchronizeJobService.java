/*
 * A JobService whose callbacks both return false: a started job counts as already finished, and a
 * stopped one is not rescheduled.
 */
package android.matchclub.ru.matchtv.jobs;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

public class SynchronizeJobService extends JobService {

    public static void schedule(Context context) {
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

}
