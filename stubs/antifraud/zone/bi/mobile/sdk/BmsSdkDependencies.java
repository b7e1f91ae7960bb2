// Stand-in for the anti-fraud SDK zone.bi.mobile (outside code the payment SDK app/payment calls):
// only the members its callers use, written from them. What the SDK needs from its host: an HTTP client builder.
package zone.bi.mobile.sdk;

import okhttp3.OkHttpClient;

public interface BmsSdkDependencies {
    OkHttpClient.Builder getOkHttpClientBuilder();
}
