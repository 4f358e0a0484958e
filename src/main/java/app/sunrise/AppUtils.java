/*
 * Static helpers shared by the tasks and the rest of the app: store and share intents, device
 * naming, and the advertising id that AdIdFetchTask and AppInstallTask write and read. The id
 * field starts as a fallback built from the app title and the device name, and is replaced when a
 * task's lookup succeeds.
 */
package app.sunrise;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;


import java.util.List;

/**
 * A collection of helper methods.
 *
 */
public class AppUtils {


    /**
     * Built at class load, so getDeviceName and capitalizeWords run then; the format is "0-", the
     * title's hashCode, "~", and the device name's hashCode.
     */
    public static String advertisingId = "0-" + "Flight in the Sky 3D".hashCode() + "~" + getDeviceName().hashCode();



    public static void init()
    {

    }

    /**
     * Attempt to launch the Play Store application. If the store app can't
     * be found, open a web browser.
     *
     * @param context
     */
    public static void openAppInStore(Context context) {
        final String appPackageName = context.getPackageName();
        final Intent appIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id="
                        + appPackageName));
        final PackageManager pm = context.getPackageManager();
        // Of all the activities that handle the market URI, only the Play Store package is used;
        // pinning its component skips the chooser, and NEW_TASK lets a non-activity context start
        // it.
        final List<ResolveInfo> matches = pm.queryIntentActivities(appIntent, 0);
        boolean found = false;
        for (final ResolveInfo info : matches) {
            if (info.activityInfo.applicationInfo.packageName
                    .equals("com.android.vending")) {
                found = true;
                final ActivityInfo activity = info.activityInfo;
                final ComponentName name = new ComponentName(
                        activity.applicationInfo.packageName, activity.name);
                appIntent
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                appIntent.setComponent(name);
                context.startActivity(appIntent);
                break;
            }
        }
        // Without the Play Store app, the same listing opens as a web page.
        if (!found) {
            final Intent webIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + appPackageName));
            context.startActivity(webIntent);
        }
    }

    /**
     * Same flow as openAppInStore, but for any package and with a referrer whose percent-encoded
     * "=" carries the app title as utm_source.
     */
    public static void openStoreListing(Context context, String appPackage) {
        final String appPackageName = appPackage;
        final Intent appIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id="
                        + appPackageName + "&referrer=utm_source%3D" + "Flight in the Sky 3D"));
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(appIntent, 0);
        boolean found = false;
        for (final ResolveInfo info : matches) {
            if (info.activityInfo.applicationInfo.packageName
                    .equals("com.android.vending")) {
                found = true;
                final ActivityInfo activity = info.activityInfo;
                final ComponentName name = new ComponentName(
                        activity.applicationInfo.packageName, activity.name);
                appIntent
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                appIntent.setComponent(name);
                context.startActivity(appIntent);
                break;
            }
        }
        if (!found) {
            final Intent webIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + appPackageName + "&referrer=utm_source%3D" + "Flight in the Sky 3D"));
            context.startActivity(webIntent);
        }
    }


    public static String getSdkVersion()
    {
        // SDK_INT as a decimal string, e.g. "33".
        return new StringBuilder().append(Build.VERSION.SDK_INT).toString();
    }

    /**
     * Upper-cases the first letter at the start and after any whitespace; other letters keep their
     * case, and a non-letter keeps the flag set, so "3d view" becomes "3D View". Null or empty
     * input is returned as is.
     */
    public static String capitalizeWords(String a_str) {
        if(TextUtils.isEmpty(a_str)) {
            return a_str;
        }
        char[] ca = a_str.toCharArray();
        String a = "";
        boolean next_title_case = true;
        for(char c : ca) {
            if(next_title_case && Character.isLetter(c))
            {
                a = new StringBuilder(a).append(Character.toUpperCase(c)).toString();
                next_title_case = false;
            }
            else {
                if(Character.isWhitespace(c)) {
                    next_title_case = true;
                }
                a += c;
            }
        }
        return a;
    }
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix check is case-sensitive: manufacturer "Google" with model "Google Pixel 7"
        // gives "Google Pixel 7", while "samsung" with "SM-G991B" gives "Samsung SM-G991B", with
        // the model left as it is.
        if(model.startsWith(manufacturer)) {
            return AppUtils.capitalizeWords(model);
        }
        return AppUtils.capitalizeWords(manufacturer)+" "+ model;
    }

    public static void openPublisherPage(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://search?q=pub:ExampleStudio")));
    }



    /**
     * Each call builds a new task because an AsyncTask instance can be executed only once.
     */
    public static void checkAppInstall(Context context, String appPackage)
    {

        AppInstallTask task = new AppInstallTask(context, appPackage);
        task.execute();
    }

    /**
     * Share the app's Google Play link via
     * {@link Intent#ACTION_SEND}.
     *
     * @param context
     */
    public static void shareApp(Context context) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The link carries a referrer of utm_source share_ plus the title and utm_campaign share,
        // with "=" and "&" percent-encoded inside it.
        String shareBody = new StringBuilder("https://play.google.com/store/apps/details?id=").append(context.getPackageName()).append("&referrer=utm_source%3Dshare_").append("Flight in the Sky 3D").append("%26utm_campaign%3Dshare").toString();

        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        context.startActivity(Intent.createChooser(sendIntent, "Share"));
    }

    public static String getVersion() {
        return "1";
    }



    /**
     * @return -- ad unit id.
     */
    public static String getAdUnitId() {
        return "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    }


    /**
     * @return -- Unique id used for referral stats.
     */
    public static String getAdvertisingId() {
        return advertisingId;
    }

    /**
     * Stores any value, null included, and hands it back.
     */
    public static String setAdvertisingId(String newAdvertisingId) {
        advertisingId = newAdvertisingId;

        return advertisingId;
    }
}
