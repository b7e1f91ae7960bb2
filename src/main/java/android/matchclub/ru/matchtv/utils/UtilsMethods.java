/*
 * Static helpers for an Android app: a connectivity check, text sharing, theme attribute lookups,
 * device identifiers, picture and avatar files in external storage and cache, tinted and glowing
 * drawables, number and price formatting, notification IDs, dp conversion and URL query pruning.
 * The avatar methods share one path rule, <external cache dir>/<filename>.jpg, so
 * saveAvatarToCache, getPathAvatar and deleteCacheAvatar all point at the same file for the same
 * name. The two DecimalFormat fields are shared static state, and DecimalFormat is not
 * synchronized, so the number and price formatters expect one calling thread at a time.
 */
package android.matchclub.ru.matchtv.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.matchclub.ru.matchtv.R;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class UtilsMethods {

    /**
     * Groups digits in threes with the default locale's separator and prints no fraction, so
     * 1234567 gives "1,234,567" under US symbols.
     */
    private static DecimalFormat formatter = new DecimalFormat("#,###,###");
    /**
     * Keeps at most one fraction digit and drops a zero one: 1234.0 gives "1,234", and 2.25 gives
     * "2.2" because DecimalFormat rounds half-even by default.
     */
    private static DecimalFormat fractionFormatter = new DecimalFormat("#,###,###.#");
    public static final String AVATAR = "avatar";
    public static final String AVATAR_THUMB = "thumb";

    /**
     * Returns true as soon as any network reports CONNECTED; with no connectivity service, a null
     * array or no connected entry, the result is false.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void shareTextUrl(Context mContext, String subject, String content) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);                      // функция переноса url и заголовка
        share.setType("text/plain");                                                        // для последующего выбора приложени
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // устава заголовка и ссылки, которыем делитесь / рассылаете
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        share.putExtra(Intent.EXTRA_TEXT, content);
        // The chooser is started from mContext, so that context should be an Activity; a
        // non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        mContext.startActivity(Intent.createChooser(share, "Поделиться"));           // открываем меню с отображаемыми приложениями
    }

    public static int getThemedColor(final Context context, final int id) {
        final TypedValue typedValue = new TypedValue();
        final Resources.Theme theme = context.getTheme();
        // With resolveRefs true, a reference such as ?attr/colorX is followed to its final value,
        // so data holds the color itself rather than a resource ID.
        theme.resolveAttribute(id, typedValue, true);
        return typedValue.data;
    }

    public static int getThemedIcon(final Context context, final int id) {
        final TypedValue typedValue = new TypedValue();
        final Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(id, typedValue, true);
        // For icon attributes the useful value is the resource ID the attribute points to, not
        // data, so the result can be passed to getDrawable.
        return typedValue.resourceId;
    }

    public static void applyTheme(
            @NonNull ContextThemeWrapper contextThemeWrapper,
            @StyleRes int def, @StyleRes int theme) {
        // The base theme is set first and the style is then laid over it with force true, so
        // attributes in theme replace those from def.
        contextThemeWrapper.setTheme(def);
        final Resources.Theme resourcesTheme = contextThemeWrapper.getTheme();
        resourcesTheme.applyStyle(theme, true);
    }

    public static String getUserToken(){
        return "";
    }

    public static String getDeviceId(Context mContext) {
        String uuid = "";
        try {
            // Any exception from the content resolver is swallowed and the initial value is
            // returned.
            uuid = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return uuid;
    }

    public static String getRuble(){
        return "\u20BD";
    }

    //получение статической директории для сохранения фоток
    public static File generatePicturePath(Context mContext) {
        // Only a path is built; no file is created here. The timestamp includes milliseconds, so
        // two calls within the same second still get different IMG_<timestamp>.jpg names.
        try {
            File storageDir = getAlbumDir(mContext);
            if (storageDir == null) {
                return null;
            }
            Date date = new Date();
            date.setTime(System.currentTimeMillis());
            @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(date);
            return new File(storageDir, "IMG_" + timeStamp + ".jpg");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Null is returned when an exception is caught or when no album directory is available.
        return null;
    }

    private static File getAlbumDir(Context mContext) {
        File storageDir = null;

        // Without the read-storage permission the method returns null at once, before touching
        // external storage.
        if (mContext.getApplicationContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            return null;
        // When storage is not mounted the else branch only logs, so storageDir stays null and the
        // caller receives null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            String storage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + File.separator + "match_club";
            Log.d("Utils", "storage = " + storage);

            // The path logged above is not the one used; the directory actually created is
            // Pictures/ZenroVik.
            storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ZenroVik");
            boolean directoryExists = true;


            if (!storageDir.exists()) {
                directoryExists = storageDir.mkdirs();
                Log.d("Utils", "created = " + directoryExists);
            }
            // directoryExists stays true when the folder already existed, so null comes back only
            // when mkdirs failed.
            if (!directoryExists) {
                return null;
            }
        } else {
            Log.d("Utils", "External storage is not mounted READ/WRITE.");
        }
        return storageDir;
    }

    /**
     * Returns null for a null bitmap, a null context, no external cache dir or an I/O error;
     * otherwise writes a scaled JPEG to <cache>/<filename>.jpg, replacing any earlier file of that
     * name.
     */
    public static File saveAvatarToCache(Context mContext, Bitmap image, String filename) {
        if (image == null || mContext == null) {
            return null;
        }
        if (mContext.getExternalCacheDir() == null) return null;
        File folder = new File(mContext.getExternalCacheDir().getAbsolutePath());

        if (!folder.exists()) {
            folder.mkdirs();//creating a folder
        }
        File f = new File(folder, "/" + filename + ".jpg");
        try {
            f.createNewFile();
            FileOutputStream fos = new FileOutputStream(f);
            try {
            // height holds the width the image would have at 240 px tall, and width holds the
            // height it would have at 320 px wide.
            double ratio = (double) image.getWidth() / image.getHeight();

            double height = 240 * ratio;
            double width = 320 * ((double) image.getHeight() / image.getWidth());

            // The branch keeps the aspect ratio and makes the result cover at least 320x240: a
            // 640x480 image gives height 320, not below 320, so 320x240; a 480x640 image gives
            // height 180, so it becomes 320 wide and 426 tall.
            Bitmap smallbitmap = height < 320 ? Bitmap.createScaledBitmap(image, 320, (int) width, false) :
                    Bitmap.createScaledBitmap(image, (int) height, 240, false);
            // Quality 100 is the highest JPEG setting; the stream is closed in the finally block
            // even if compress throws.
            smallbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The File is returned only when writing succeeded.
        return f;
    }

    public static boolean deleteCacheAvatar(Context mContext, String filename) {
        if (mContext != null && mContext.getExternalCacheDir() != null) {
            File folder = new File(mContext.getExternalCacheDir().getAbsolutePath());
            File f = new File(folder, "/" + filename + ".jpg");
            // File.delete returns false when no such file exists, so the same false covers a
            // missing file and a missing context or cache dir.
            return f.delete();
        }
        return false;
    }

    public static File getPathAvatar(Context mContext, String filename) {
        if (mContext != null && mContext.getExternalCacheDir() != null) {
            // Same path rule as saveAvatarToCache; the File is returned whether or not the file
            // exists.
            return new File(mContext.getExternalCacheDir().getAbsolutePath(), "/" + filename + ".jpg");
        }
        return null;
    }

    public static Drawable getTintedDrawableRes(Context mContext, int drawableRes, @ColorInt int colorRes) {
        Drawable drawable = ContextCompat.getDrawable(mContext, drawableRes);
        if (drawable == null) return null;
        drawable = DrawableCompat.wrap(drawable);
        // mutate gives this drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource; colorRes is a color value, not a resource ID.
        DrawableCompat.setTint(drawable.mutate(), colorRes);
        return drawable;
    }

    public static Drawable getTintedDrawable(Context mContext, int drawableRes, @ColorInt int colorRes) {
        Drawable drawable = ContextCompat.getDrawable(mContext, drawableRes);
        if (drawable == null) return null;
        drawable = DrawableCompat.wrap(drawable);
        // Same steps as getTintedDrawableRes: wrap, mutate, then tint with the given color value.
        DrawableCompat.setTint(drawable.mutate(), colorRes);
        return drawable;
    }

    public static String numFormat(int number) {
        return formatter.format(number);
    }

    public static String numFormat(float number) {
        return fractionFormatter.format(number);
    }



    public static String toPriceString(float price) {
        // Whole prices print with no decimals and others with one, before grouping; the reparse
        // then goes through the grouping formatter, which keeps that one decimal, so 12.5 stays
        // 12.5.
        String parsedPrice = String.format(Locale.US, price % 1 == 0 ? "%.0f" : "%.1f", price);
        try {
            return numFormat(Float.parseFloat(parsedPrice)) + " " + UtilsMethods.getRuble();
        } catch (Exception e) {
            // Reached only if parsing throws; the price is then printed without digit grouping,
            // with one decimal only for non-whole values.
            return String.format(Locale.US, price % 1 != 0 ? "%.1f" : "%.0f", price) + " "
                    + UtilsMethods.getRuble();
        }
    }

    /**
     * Integer prices go through the grouping formatter with no decimals, so 1500 gives "1,500"
     * under US symbols, followed by a space and the currency sign.
     */
    public static String toPriceString(int price) {
        String parsedPrice = numFormat(price);
        return parsedPrice + " " + getRuble();
    }

    /**
     * Each listed type gets its own fixed ID and any other type shares the default; a null type
     * throws NullPointerException because Java's switch on a String dereferences it.
     */
    public static int getNotificationID(String notificationType) {
            switch (notificationType) {
                case "purchase_subscription":
                    return 210001;
                case "order_ticket":
                    return 210002;
                case "paid_market":
                    return 210003;
                case "bonus":
                    return 210004;
                case "news":
                    return 210005;
                case "topmatch":
                    return 210006;
                case "matchmarket":
                    return 210007;
                case "new_tickets":
                    return 210008;
                default:
                    return 210000;
        }
    }

    public static int dpToPx(Context mContext, int dp) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // Rounds to the nearest pixel: 16 dp at density 2.75 gives 44.0, so 44.
        return Math.round(dp * displayMetrics.density);
    }


    public static int getToolBarHeight(Context mContext){
        final int[] attrs = new int[] { R.attr.actionBarSize };
        final TypedArray ta = mContext.obtainStyledAttributes(attrs);

        // Falls back to 0 when the theme does not define actionBarSize; recycle must follow
        // because a TypedArray is a pooled object that cannot be reused after it.
        int toolBarHeight = ta.getDimensionPixelSize(/* index */ 0, /* defValue */ 0);
        ta.recycle();
        return toolBarHeight;
    }



    public static String getDevPostfix() {

        return "";
    }

    public static String getDeviceName(Context mContext) {
        String name = "";
        try {
            // Reads the "bluetooth_name" secure setting; an exception is only printed and leaves
            // name empty.
            name = Settings.Secure.getString(mContext.getContentResolver(), "bluetooth_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty name falls back to the build model, so the result is never empty unless
        // the model string is.
        if (TextUtils.isEmpty(name)) {
            name = Build.MODEL;
        }
        return name;
    }


    public static Drawable getBackgroundWithGlow(View view, int backgroundColor,
                                                 int glowColor, int cornerRadius,
                                                 int inset, int glowRadius) {
        // RoundRectShape takes eight values, an x and a y radius for each of the four corners, so
        // all corners get the same cornerRadius.
        float[] radius = new float[8];
        Arrays.fill(radius, cornerRadius);
        Rect padding = new Rect();
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setPadding(padding);
        shapeDrawable.getPaint().setColor(backgroundColor);
        shapeDrawable.getPaint().setShadowLayer(glowRadius, 0, 0, glowColor);
        // A paint shadow layer on a shape is drawn only in software rendering, so the passed view
        // is switched to a software layer as a side effect.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, shapeDrawable.getPaint());
        shapeDrawable.setShape(new RoundRectShape(radius, null, null));
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {shapeDrawable });
        // Insetting the shape on every side leaves room inside the drawable's bounds for the glow
        // drawn around it.
        layerDrawable.setLayerInset(0, inset, inset, inset, inset);
        return layerDrawable;
    }


    /**
     * User info and fragment are dropped when rebuilding; kept params follow "?&", so the
     * result begins its query with an empty entry.
     */
    public static String removeParameter(String rawUrl, List<String> paramsToRemove) {
        if (rawUrl == null) {
            return null;
        }
        // Rebuilt from scheme, host, optional port and path; -1 from getPort means the URL names
        // no port.
        StringBuffer buf = new StringBuffer();

        try {
            URL url = new URL(rawUrl);
            buf.append(url.getProtocol());
            buf.append("://");
            buf.append(url.getHost());
            if (url.getPort() != -1) {
                buf.append(":").append(url.getPort());
            }
            buf.append(url.getPath());
            buf.append("?");

            String query = url.getQuery();
            // A URL with no query yields no params, leaving only the trailing "?".
            String[] params = query == null ? new String[0] : split(query, "&");
            for (String item : params) {
                // The key is the text before the first "=", so "b=2" has key "b" and a bare "flag"
                // has key "flag"; with query "a=1&b=2" and "a" removed, "&b=2" follows the "?".
                String[] kvPaar = split(item, "=");
                if (!paramsToRemove.contains(kvPaar[0])) {
                    buf.append("&").append(item);
                }
            }
        } catch (MalformedURLException e) {
            return null;
        }
        return buf.toString();
    }

    /**
     * Returns null for null input; the delimiter string is a set of single characters, not a
     * sequence.
     */
    public static String[] split(String msg, String split) {
        if (msg == null) {
            return null;
        }

        // StringTokenizer skips empty tokens, so "a&&b" split on "&" gives two entries, and an
        // empty string gives an empty array.
        StringTokenizer token = new StringTokenizer(msg, split);

        String[] ret = new String[token.countTokens()];
        int i = 0;
        while (token.hasMoreTokens()) {
            ret[i] = token.nextToken();
            ++i;
        }
        return ret;
    }


}
