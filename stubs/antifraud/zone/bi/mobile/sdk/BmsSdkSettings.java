// Stand-in for the anti-fraud SDK zone.bi.mobile (outside code the payment SDK app/payment calls):
// only the members its callers use, written from them.
package zone.bi.mobile.sdk;

import java.io.File;

public interface BmsSdkSettings {
    File getPrivateStorageFolder();
}
