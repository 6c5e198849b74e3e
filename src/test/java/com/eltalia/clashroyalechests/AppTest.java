/*
 * Robolectric tests that drive the app through MainActivity and the static helpers of M,
 * NotificationUtils, Chests and CustomEditTextPreference. Each test reads the effects back from
 * shadowed system services: notifications, dialogs, toasts, snackbars, started intents, the
 * clipboard, the package manager and stored settings. start builds a fully set-up activity, which
 * runs MainActivity.onCreate and MainFragment.onAttach and so sets the static ad, the intent flag
 * and MainFragment.activity that M's calls rely on.
 */
package com.eltalia.clashroyalechests;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.TextView;

import com.eltalia.clashroyalechests.activity.MainActivity;
import com.eltalia.clashroyalechests.fragment.MainFragment;
import com.eltalia.clashroyalechests.model.Chests;
import com.eltalia.clashroyalechests.utils.ClashRoyaleChestsApplication;
import com.eltalia.clashroyalechests.utils.CustomEditTextPreference;
import com.eltalia.clashroyalechests.utils.M;
import com.eltalia.clashroyalechests.utils.NotificationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * setup() runs create, start, post-create, resume and visible, so the fragment transaction
     * from onCreate has run by the time the activity is returned.
     */
    static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Starts with the package's launcher intent, as from the home screen, so no shortcut extra is
     * present.
     */
    static MainActivity start() {
        Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Idling the main looper lets queued main-thread work run, so the snackbar is in the view
     * hierarchy before its text view is looked up; a missing view makes the cast line throw and
     * the test fail.
     */
    static String snackbarText(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void launcherStartsMainActivityWithMainFragment() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ClashRoyaleChestsApplication);
        MainActivity activity = start();
        assertSame(activity, MainFragment.activity);
        // With no stored settings, updateOrientation requests portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // False because the launcher intent carries no shortcut_extra_check extra.
        assertFalse(MainActivity.isIntentExtraCheck);
    }

    @Test
    public void quickAccessNotificationOpensAppFromShortcutAndClears() {
        start();
        NotificationUtils.pushQuickAccess();
        NotificationManager manager = (NotificationManager) M.context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // A nonzero result means the ongoing flag is set; with 0 this would be an ordinary
        // dismissible notification.
        assertNotEquals(0, notification.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(M.resString(R.string.notification_QuickAccess_title), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(M.resString(R.string.notification_QuickAccess_text), notification.extras.getString(Notification.EXTRA_TEXT));

        // Starting the pending intent's saved intent imitates a tap on the notification, and it
        // must reach MainActivity with the shortcut extra set to true.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        start(intent);
        assertTrue(MainActivity.isIntentExtraCheck);

        // clearAll removes every posted notification, so the count drops from 1 to 0.
        NotificationUtils.clearAll();
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void dialogFromResourcesIsModalAndClosed() {
        // Title and message both come from resource ids. The dialog is not cancelable, so only its
        // positive button closes it.
        M.showDialogInfo(R.string.app_name, R.string.echo_NoConnection, start());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(M.resString(R.string.app_name), shadowOf(dialog).getTitle().toString());
        assertEquals(M.resString(R.string.echo_NoConnection), shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dismissal caused by the click is run here, before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void htmlDialogShowsInterstitialUnlessOpenedFromNotificationOrPastLimit() {
        MainActivity activity = start();
        // The message is parsed as HTML, so the b tags drop out and the text reads "Upcoming
        // chests". The true argument asks for the interstitial, which the stub shows as a toast
        // reading "Ad".
        M.showDialogInfo(R.string.app_name, "<b>Upcoming</b> chests", true, activity);
        assertEquals("Upcoming chests", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("Ad", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        // A shortcut launch sets isIntentExtraCheck, and the toast count staying at 1 shows that
        // no ad appeared for it.
        MainActivity shortcut = start(new Intent(activity, MainActivity.class).putExtra("shortcut_extra_check", true));
        M.showDialogInfo(R.string.app_name, "text", true, shortcut);
        assertEquals(1, ShadowToast.shownToastCount());

        // A fresh launch clears the flag, but the counter keeps its earlier 1. Of the MAX_AD_VIEWS
        // + 2 calls, only MAX_AD_VIEWS - 1 add a toast, which gives MAX_AD_VIEWS in total.
        activity = start();
        for (int i = 0; i < M.MAX_AD_VIEWS + 2; i++) {
            M.showDialogInfo(R.string.app_name, "text", true, activity);
        }
        assertEquals(M.MAX_AD_VIEWS, ShadowToast.shownToastCount());
    }

    @Test
    public void openGameStartsItOrSaysNotInstalled() {
        MainActivity activity = start();
        // Nothing is registered for the game's package yet, so openGame reports this in a snackbar
        // and starts nothing.
        M.openGame(activity);
        assertEquals(M.resString(R.string.echo_game_not_installed), snackbarText(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Registering a main or launcher activity lets the game's launch intent resolve. openGame
        // then starts it, with FLAG_ACTIVITY_NEW_TASK set.
        ComponentName game = new ComponentName("com.supercell.clashroyale", "com.supercell.clashroyale.GameApp");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(game, launcher);
        M.openGame(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(game, started.getComponent());
        assertNotEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void instagramOpensAppOrFallsBackToBrowser() {
        MainActivity activity = start();
        // By default Robolectric records any started intent without resolving it, so the first
        // attempt targets the app package with the _u/ profile URL.
        M.openInstagram("chests", activity);
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.instagram.android", app.getPackage());
        assertEquals("https://instagram.com/_u/chests", app.getDataString());

        // With checkActivities on, starting an unresolved intent throws. Only the browser URL is
        // registered, so the app intent fails and openInstagram falls back to a view intent with
        // no package.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/chests"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(browser, new ResolveInfo());
        M.openInstagram("chests", activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNull(started.getPackage());
        assertEquals("https://instagram.com/chests", started.getDataString());
    }

    @Test
    public void clipboardHoldsCopiedText() {
        start();
        // The copied text becomes the first item of the clipboard's primary clip.
        M.toClipboard("Giant, Epic");
        ClipboardManager clipboard = (ClipboardManager) M.context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Giant, Epic", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void appVersionFromManifestOrResource() {
        start();
        // The version name comes from the package info of the test manifest.
        assertEquals("1.0", M.getAppVersion());
        // With the package gone, the package lookup fails and getAppVersion falls back to the
        // resource string.
        shadowOf(M.context.getPackageManager()).removePackage(M.context.getPackageName());
        assertEquals(M.resString(R.string.preference_info_version_summary), M.getAppVersion());
    }

    @Test
    public void orientationFollowsStoredSettings() {
        MainActivity activity = start();
        // Turning portrait mode off gives the sensor orientation. Once
        // pr_isMenuActionOrientationVisible is also true, the orientation is portrait again.
        M.dsp.setBoolean("pr_isPortraitMode", false);
        M.updateOrientation(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        M.dsp.setBoolean("pr_isMenuActionOrientationVisible", true);
        M.updateOrientation(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Clears the stored keys so the settings written here do not reach later reads.
        M.dsp.clearDSP();
    }

    @Test
    public void storedSettingsReadBackAndClear() {
        start();
        M.dsp.setInt("count", 3);
        M.dsp.setString("tag", "#2PP");
        M.dsp.setBoolean("flag", true);
        // Each getter returns the stored value; after clearDSP each returns its default.
        assertEquals(3, M.dsp.getInt("count", 0));
        assertEquals("#2PP", M.dsp.getString("tag", null));
        assertTrue(M.dsp.getBoolean("flag", false));
        M.dsp.clearDSP();
        assertEquals(0, M.dsp.getInt("count", 0));
        assertNull(M.dsp.getString("tag", null));
        assertFalse(M.dsp.getBoolean("flag", false));
    }

    @Test
    public void echoShowsTextOrResourceInSnackbar() {
        MainActivity activity = start();
        M.echo("Saved", activity);
        assertEquals("Saved", snackbarText(activity));
        // A new activity is started before the second echo, so findViewById cannot return the
        // first snackbar's text view.
        activity = start();
        M.echo(R.string.echo_NoEmailApps, activity);
        assertEquals(M.resString(R.string.echo_NoEmailApps), snackbarText(activity));
    }

    @Test
    public void chestsComeBackThroughParcel() {
        // A parcel holding only a null string list gives a Chests whose upcoming list stays null
        // through writeToParcel and back.
        Parcel in = Parcel.obtain();
        in.writeStringList(null);
        in.setDataPosition(0);
        Chests chests = Chests.CREATOR.createFromParcel(in);
        assertNull(roundTrip(chests).getUpcoming());

        // A distinct value in every field shows that writing and reading keep the same field
        // order, since any swapped pair would fail below.
        chests.setUpcoming(Arrays.asList("Giant", "Epic"));
        chests.setSuperMagical("1");
        chests.setMegaLightning("2");
        chests.setMagical("3");
        chests.setLegendary("4");
        chests.setEpic("5");
        chests.setGiant("6");
        Chests back = roundTrip(chests);
        assertEquals(Arrays.asList("Giant", "Epic"), back.getUpcoming());
        assertEquals("1", back.getSuperMagical());
        assertEquals("2", back.getMegaLightning());
        assertEquals("3", back.getMagical());
        assertEquals("4", back.getLegendary());
        assertEquals("5", back.getEpic());
        assertEquals("6", back.getGiant());
    }

    private static Chests roundTrip(Chests chests) {
        Parcel parcel = Parcel.obtain();
        chests.writeToParcel(parcel, 0);
        // Rewinds to the start after writing; without this, createFromParcel would read from the
        // end of the data.
        parcel.setDataPosition(0);
        return Chests.CREATOR.createFromParcel(parcel);
    }

    /**
     * Public and static with an implicit no-argument constructor, so the framework fragment
     * manager can create and restore it.
     */
    public static class SettingsFragment extends PreferenceFragment {
    }

    @Test
    public void editTextPreferenceShowsItsDialogFromCode() {
        MainActivity activity = start();
        PreferenceFragment fragment = new SettingsFragment();
        // commitNow attaches the fragment at once, so its PreferenceManager exists before
        // createPreferenceScreen is called.
        activity.getFragmentManager().beginTransaction().add(fragment, "settings").commitNow();
        PreferenceScreen screen = fragment.getPreferenceManager().createPreferenceScreen(activity);
        CustomEditTextPreference preference = new CustomEditTextPreference(activity, null);
        preference.setKey("tag");
        // The preference is put on a screen before show(), which ties it to the fragment's
        // preference manager.
        screen.addPreference(preference);
        preference.show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A parent on the EditText shows that the dialog built its content view around it.
        assertNotNull(preference.getEditText().getParent());
    }
}
