// Stand-in for the anti-fraud SDK zone.bi.mobile (outside code the payment SDK app/payment calls):
// only the members its callers use, written from them. Builds the SDK: it keeps its data in the folder the settings name and tells the listener.
package zone.bi.mobile.sdk;

import android.content.Context;
import java.io.File;

public final class BmsSdkBuilder {
    private final Context context;
    private final BmsSdkSettings settings;
    private BmsSdkInitListener listener;

    public BmsSdkBuilder(Context context, BmsSdkSettings settings, BmsSdkDependencies dependencies) {
        this.context = context;
        this.settings = settings;
    }

    public BmsSdkBuilder setSdkInitListener(BmsSdkInitListener listener) {
        this.listener = listener;
        return this;
    }

    public BmsSdk create() {
        File folder = settings.getPrivateStorageFolder();
        BmsSdk sdk = new BmsSdk(context);
        if (listener != null) {
            if (folder.isDirectory() || folder.mkdirs()) listener.onSdkInitialized();
            else listener.onInitializationFailed("cannot create " + folder);
        }
        return sdk;
    }
}
