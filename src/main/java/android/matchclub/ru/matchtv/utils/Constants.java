package android.matchclub.ru.matchtv.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * App-wide settings: the app's version from its package, and the backend address.
 */
public final class Constants {
    /**
     * System property that points every backend host of the app (API, tracking, token refresh,
     * showcase shelves, chat socket) at one base URL, e.g. http://127.0.0.1:8080. Unset, each host
     * keeps its built-in address.
     */
    public static final String API_PROPERTY = "matchtv.api";

    private Constants() {
    }

    /** The base URL set by {@link #API_PROPERTY}, or the given built-in one. */
    public static String baseUrl(String builtIn) {
        String url = System.getProperty(API_PROPERTY);
        return url == null || url.isEmpty() ? builtIn : url;
    }

    public static String getAppBuildVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getAppBuildVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
