// Stand-in for the anti-fraud SDK zone.bi.mobile (outside code the payment SDK app/payment calls):
// only the members its callers use, written from them. The SDK object: gives the fingerprint API.
package zone.bi.mobile.sdk;

import android.content.Context;
import zone.bi.mobile.fingerprint.api.FingerprintSdkFactory;

public final class BmsSdk {
    private final ApiProvider apiProvider;

    BmsSdk(Context context) {
        apiProvider = new ApiProvider(new FingerprintApi(new FingerprintSdkFactory(context)));
    }

    public ApiProvider getApiProvider() {
        return apiProvider;
    }

    public static final class ApiProvider {
        private final FingerprintApi fingerprintApi;

        ApiProvider(FingerprintApi fingerprintApi) {
            this.fingerprintApi = fingerprintApi;
        }

        public FingerprintApi getFingerprintApi() {
            return fingerprintApi;
        }
    }

    public static final class FingerprintApi {
        private final FingerprintSdkFactory fingerprintSdkFactory;

        FingerprintApi(FingerprintSdkFactory fingerprintSdkFactory) {
            this.fingerprintSdkFactory = fingerprintSdkFactory;
        }

        public FingerprintSdkFactory getFingerprintSdkFactory() {
            return fingerprintSdkFactory;
        }
    }
}
