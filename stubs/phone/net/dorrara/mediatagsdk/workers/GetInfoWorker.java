// Stand-in for the Mediatag audience-measurement SDK's info worker (outside code, not in the
// sources): started by the facade net.dorrara.mediatagsdk.Mediatag, it fills in the device's id
// (its Android id) for the requests' parameters.
package net.dorrara.mediatagsdk.workers;

import android.content.Context;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import nskobfuscated.core.MediatagInfo;

public class GetInfoWorker extends Worker {
    public GetInfoWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        MediatagInfo.getInstance().setDvi(Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        return Result.success();
    }
}
