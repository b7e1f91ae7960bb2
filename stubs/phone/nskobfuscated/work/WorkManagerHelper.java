// Stand-in for the Mediatag audience-measurement SDK's WorkManager glue (outside code, not in the
// sources): the calls its facade net.dorrara.mediatagsdk.Mediatag makes, on the served
// androidx.work library. The app's manifest does not start WorkManager (the build merges no library
// manifest), so the first use starts it, the app's default process being the one named after its
// package (as Android names it).
package nskobfuscated.work;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import java.util.UUID;

public final class WorkManagerHelper {
    private final WorkManager workManager;

    private WorkManagerHelper(WorkManager workManager) {
        this.workManager = workManager;
    }

    public static synchronized WorkManagerHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(app, new Configuration.Builder().setDefaultProcessName(app.getPackageName()).build());
        }
        return new WorkManagerHelper(WorkManager.getInstance(app));
    }

    public void enqueue(WorkRequest request) {
        workManager.enqueue(request);
    }

    public void cancelByTag(String tag) {
        workManager.cancelAllWorkByTag(tag);
    }

    public WorkInfoData getWorkInfoLiveData(UUID id) {
        return new WorkInfoData(workManager.getWorkInfoByIdLiveData(id));
    }

    /** The states of one work, for an observer that follows them while the process runs. */
    public static final class WorkInfoData {
        private final LiveData<WorkInfo> data;

        WorkInfoData(LiveData<WorkInfo> data) {
            this.data = data;
        }

        public void observe(Observer<WorkInfo> observer) {
            data.observeForever(observer);
        }
    }
}
