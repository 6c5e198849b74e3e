/*
 * Static helpers shared across the app: connectivity checks, info dialogs, intents for the game,
 * Instagram, browser, share and email, clipboard, screen orientation, Snackbar messages, string
 * resources and HTML text, plus DSP, a wrapper over the default SharedPreferences. Every helper
 * reaches resources and system services through the static context read once when M loads, so it
 * is whatever getContext returns at that moment. isConnection both answers and shows a Snackbar
 * when offline, and openLinkInBrowser and sendEmail rely on it, so offline they do nothing beyond
 * that message.
 */
package com.eltalia.clashroyalechests.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.text.Spanned;

import com.eltalia.clashroyalechests.R;
import com.eltalia.clashroyalechests.activity.MainActivity;
import com.eltalia.clashroyalechests.fragment.MainFragment;

import java.util.Set;

public class M {

    public static final int MAX_AD_VIEWS = 5;

    public static Context context = ClashRoyaleChestsApplication.getContext();

    /**
     * Static initializers run in textual order and DSP's field initializers read M.context, so
     * this field must stay declared after context or the preferences would be built with a null
     * context.
     */
    public static DSP dsp = new DSP();

    public static boolean isConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when there is no default network; that case counts as
        // offline instead of throwing.
        boolean isConnected = (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected());
        if (!isConnected) {
            // The Snackbar goes to MainFragment.activity, not to an activity supplied by the
            // caller, so the message appears only while that static field refers to a live
            // activity.
            echo(R.string.echo_NoConnection, MainFragment.activity);
        }
        return isConnected;
    }

    /**
     * Shows a non-cancelable dialog whose message is the string resource rendered as HTML; only
     * the Close button dismisses it.
     */
    public static void showDialogInfo(int title, int message, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);


        builder.setTitle(title);
        builder.setMessage(html(resString(message)));

        builder.setPositiveButton(R.string.dialog_btn_close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);

        builder.show();

    }

    /**
     * Same dialog for an already built string. When isAdsEnable is true and
     * MainActivity.isIntentExtraCheck is false, it also asks MainActivity for an interstitial ad
     * right after the dialog is shown.
     */
    public static void showDialogInfo(int title, String message, boolean isAdsEnable, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setMessage(html(message));

        builder.setPositiveButton(R.string.dialog_btn_close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);

        builder.show();
        if (isAdsEnable) {
            if (!MainActivity.isIntentExtraCheck) {
                MainActivity.showInterstitialAd();
            }
        }
    }

    public static void openGame(Activity activity) {
        // getLaunchIntentForPackage returns null when the hard-coded package is not installed or
        // has no launcher activity, which selects the Snackbar branch.
        Intent i = activity.getPackageManager().getLaunchIntentForPackage("com.supercell.clashroyale");
        if (i != null) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
        } else {
            echo(R.string.echo_game_not_installed, activity);
        }
    }

    public static void toClipboard(String copyContent) {
        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Empty label; paste targets only use the text.
        ClipData clip =
                ClipData.newPlainText("", copyContent);
        clipboard.setPrimaryClip(clip);

    }

    public static void openInstagram(String account, Activity activity) {
        // The _u path with setPackage targets the Instagram app. If no activity can handle it, the
        // catch retries with the plain web URL and no package, which a browser can open.
        Uri uri = Uri.parse("https://instagram.com/_u/" + account);
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
        instagramIntent.setPackage("com.instagram.android");
        try {
            activity.startActivity(instagramIntent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://instagram.com/" + account)));
        }
    }

    /**
     * Opens the URL stored in the string resource; offline, isConnection only shows the
     * no-connection Snackbar.
     */
    public static void openLinkInBrowser(int stringResource) {
        if (M.isConnection()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(resString(stringResource)));
            // NEW_TASK is required because startActivity is called on the application context, not
            // on an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    public static void shareText(int stringResource, Activity activity) {

        // Any exception, including having no app to share with, is caught and ignored, so on
        // failure nothing is shown.
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, resString(stringResource));
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(sendIntent, resString(R.string.dialog_share_title)));
        } catch (Exception ignored) {
        }

    }

    public static void sendEmail(final String message, final Activity activity) {
        if (M.isConnection()) {
            // The recipient address comes from the support summary string resource, and the
            // chooser lets the user pick a mail app for the SENDTO intent.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", resString(R.string.preference_info_support_summary), null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, resString(R.string.app_name));
            emailIntent.putExtra(Intent.EXTRA_TEXT, message);
            try {
                activity.startActivity(Intent.createChooser(emailIntent, resString(R.string.dialog_sendEmail_title)));
            } catch (ActivityNotFoundException e) {
                M.echo(R.string.echo_NoEmailApps, activity);
            }
        }

    }

    public static String getAppVersion() {
        // If the package lookup fails, the version summary string resource is returned instead.
        String pInfo_version = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(M.context.getPackageName(), 0);
            pInfo_version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            pInfo_version = M.resString(R.string.preference_info_version_summary);
        }

        return pInfo_version;
    }

    /**
     * pr_isPortraitMode defaults to true, so with no stored settings the screen is locked to
     * portrait. Rotation follows the sensor only when it is false and
     * pr_isMenuActionOrientationVisible is false; for example (false, true) still gives portrait.
     */
    public static void updateOrientation(Activity activity) {
        if (dsp.getBoolean("pr_isPortraitMode", true)) {
            setOrientationPortrait(activity);
        } else if (!dsp.getBoolean("pr_isMenuActionOrientationVisible", false)) {
            setOrientationSensor(activity);
        } else {
            setOrientationPortrait(activity);
        }
    }

    public static void echo(int stringResource, Activity activity) {
        // Both echo overloads anchor the Snackbar to the activity's content root, so that activity
        // must already have its content view set.
        Snackbar.make(activity.findViewById(android.R.id.content), stringResource, Snackbar.LENGTH_SHORT)
                .show();
    }

    public static void echo(String text, Activity activity) {
        Snackbar.make(activity.findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT)
                .show();
    }

    public static void setOrientationPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void setOrientationSensor(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    public static void setOrientationSensorLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }


    /**
     * Throws Resources.NotFoundException for an id that has no string resource.
     */
    public static String resString(int s) {
        return M.context.getResources().getString(s);
    }

    /**
     * Android N deprecated the one-argument fromHtml; FROM_HTML_MODE_LEGACY reproduces its
     * behaviour, so both branches render text the same way.
     */
    public static Spanned html(String text) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(text);
    }

    /**
     * One editor is created once and reused by every setter.
     */
    public static class DSP {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(M.context);
        SharedPreferences.Editor sp_editor = sharedPreferences.edit();

        public void clearDSP() {
            // commit writes synchronously on the calling thread, so each setter persists at once.
            // clear removes every key, including the orientation flags, which then fall back to
            // their defaults.
            sp_editor.clear().commit();
        }

        public void setInt(String key, int value) {
            sp_editor.putInt(key, value).commit();
        }

        public void setString(String key, String value) {
            sp_editor.putString(key, value).commit();
        }

        public void setBoolean(String key, boolean value) {
            sp_editor.putBoolean(key, value).commit();
        }

        public int getInt(String key, int defValue) {
            return sharedPreferences.getInt(key, defValue);
        }

        public String getString(String key, String defValue) {
            return sharedPreferences.getString(key, defValue);
        }

        /**
         * Callers must not modify the returned set, because SharedPreferences may hand back its
         * stored instance.
         */
        public Set<String> getStringSet(String key, Set<String> defValues) {
            return sharedPreferences.getStringSet(key, defValues);
        }

        public boolean getBoolean(String key, boolean defValue) {
            return sharedPreferences.getBoolean(key, defValue);
        }
    }
}
