// Stand-in for the Mediatag audience-measurement SDK's sending worker (outside code, not in the
// sources): started by the facade net.dorrara.mediatagsdk.Mediatag for the event at its queue's
// head, it sends the event as a GET of the address with the run's parameters and the event's. It
// fails without an address or when the server does not take the event, which then stays queued.
package net.dorrara.mediatagsdk.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class SendDataWorker extends Worker {
    public SendDataWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        String url = getInputData().getString("url");
        if (url == null) return Result.failure();
        String query = getInputData().getString("staticStringFullInfo") + getInputData().getString("mediatag");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url + query.replace(" ", "%20")).openConnection();
            try {
                int code = connection.getResponseCode();
                return code >= 200 && code < 300 ? Result.success() : Result.failure();
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return Result.failure();
        }
    }
}
