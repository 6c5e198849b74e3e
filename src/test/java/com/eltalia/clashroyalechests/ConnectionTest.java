/*
 * Checks that with no active network, M.isConnection returns false and shows the no-connection
 * snackbar, and that opening a link or sending an email then starts no activity.
 */
package com.eltalia.clashroyalechests;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.eltalia.clashroyalechests.activity.MainActivity;
import com.eltalia.clashroyalechests.utils.M;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Alone in its class, like LinkTest, so that what M.context starts is seen here.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    @Test
    public void withoutConnectionSaysSoAndStartsNothing() {
        MainActivity activity = AppTest.start();
        assertTrue(M.isConnection());

        ConnectivityManager connectivity = (ConnectivityManager) M.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the connectivity shadow stands for being offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(M.isConnection());
        assertEquals(M.resString(R.string.echo_NoConnection), AppTest.snackbarText(activity));

        M.openLinkInBrowser(R.string.preference_info_support_summary);
        M.sendEmail("Hello", activity);
        // Online, the link is started through M.context, so any intent from these calls would
        // appear on the application's shadow.
        assertNull(shadowOf((Application) M.context).getNextStartedActivity());
    }
}
