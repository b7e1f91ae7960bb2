// Stand-in for the anti-fraud SDK zone.bi.mobile (outside code the payment SDK app/payment calls):
// only the members its callers use, written from them. Collects the device's fingerprint: the values of the parameter types the settings ask for,
// read from the device, serialized by the settings' serializer.
package zone.bi.mobile.fingerprint.api;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import zone.bi.mobile.fingerprint.api.settings.FingerprintSettings;

/**
 * Reads each parameter type the settings ask for from the device and passes the non-null values to
 * the settings' serializer; of the settings, only the parameter types and the serializer are used.
 */
public final class FingerprintSdkFactory {
    private final Context context;

    public FingerprintSdkFactory(Context context) {
        this.context = context;
    }

    public <T> T getFingerprint(FingerprintSettings<T> settings) {
        Map<ParameterType, String> values = new EnumMap<>(ParameterType.class);
        for (ParameterType type : settings.getParameterTypes()) {
            String value = read(type);
            if (value != null) values.put(type, value);
        }
        return settings.getSerializer().serialize(values);
    }

    private String read(ParameterType type) {
        switch (type) {
            case MANUFACTURER: return Build.MANUFACTURER;
            case MODEL: return Build.MODEL;
            case OS_VERSION: return Build.VERSION.RELEASE;
            case SDK_INT: return String.valueOf(Build.VERSION.SDK_INT);
            case LOCALE: return Locale.getDefault().toString();
            case TIME_ZONE: return TimeZone.getDefault().getID();
            case SCREEN: return context.getResources().getDisplayMetrics().widthPixels + "x"
                    + context.getResources().getDisplayMetrics().heightPixels;
            case DEVICE_ID: return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            case COORDINATES: return coordinates();
            default: return null;
        }
    }

    private String coordinates() {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location last = manager == null ? null : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return last == null ? null : last.getLatitude() + "," + last.getLongitude();
        } catch (SecurityException notAllowed) {
            return null;
        }
    }
}
